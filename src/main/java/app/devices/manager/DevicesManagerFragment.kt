/*
 * Shows a device-management portal page in a WebView, reached through a chain of two requests.
 * When attached with no URL in the view model, the fragment asks a branding preferences endpoint
 * for a host name, then sends a login request to a URL built from that host, the partner and the
 * site id; the answer is the final page location. The cookies the HTTP stack got for that location
 * are copied into the WebView cookie store, and the location is then posted to the view model's
 * LiveData. The view loads each posted URL, shows a retry button on each posted error, and the
 * inner WebViewClient switches between the progress, page and error views.
 */
package app.devices.manager

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.dashboard.model.SiteDetails
import app.model.api.envelope.PcsServerObject
import app.net.ApiClient
import app.net.AppHolder
import app.net.HostLookupRequest
import app.net.LoginRequest
import app.net.RequestFactory
import app.parcel.PulseUserObject
import com.pelderix.pulse.R
import androidx.lifecycle.ViewModelProvider
import com.android.volley.Request
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription
import rx.schedulers.Schedulers
import java.net.CookieHandler
import java.net.CookieManager
import java.net.URI

class DevicesManagerFragment : Fragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so the fetched URL and error live as
     * long as the view model and not only as long as the view.
     */
    private val urlViewModel: MessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    //views
    private var wvDeviceManager: WebView? = null
    private var adtProgressView: View? = null
    private var tvError: View? = null
    private var btnRetry: View? = null

    /**
     * Kept so that onDestroy can cancel a request chain that is still running.
     */
    private var urlLoadSubscription: Subscription? = null

    companion object {
        private val TAG = DevicesManagerFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a missing URL starts a load; a URL already held by the view model is reused, and a
        // stored error alone does not stop a new load.
        if (urlViewModel.messageLiveData.value == null) {
            loadData(urlViewModel.messageLiveData, urlViewModel.errorLiveData)
        }
    }

    /**
     * Results go to the LiveData passed in rather than to the views, so they reach whichever view
     * is observing when they arrive.
     */
    private fun loadData(urlLiveData: MutableLiveData<String>, errorLiveData: MutableLiveData<Throwable>) {
        val apiClient = AppHolder.instance.serviceConfig as ApiClient
        val userState = PulseUserObject.getInstance().state
        val siteInfo = userState.site as SiteDetails
        val selectedServer = userState.selectedServerObject as PcsServerObject

        val match = "(?<=portal-)[a-z0-9]+(?=\\.)".toRegex().find(selectedServer.url)

        val host = match?.value
        val url = if (host == null)
            "https://portal.vendor.example/rest/app/preferences?keyset=branding/url/portal"
        else
            String.format("https://portal-%s.vendor.example/rest/app/preferences?keyset=branding/url/portal", host)

        // The lookup answer is used as a bare host name for the next URL.
        @Suppress("UNCHECKED_CAST")
        urlLoadSubscription = apiClient.observe(RequestFactory<String> { m, h -> HostLookupRequest(url, m, h) as Request<String> }, "manageDevices")
            .flatMap { response ->
                val location = response as String

                val locationUrl = Uri.parse(String.format("https://%s/rest/%s/apps/%s/ia/url",
                    location,
                    apiClient.partner ?: "adt",
                    siteInfo.id)).buildUpon()
                    .appendQueryParameter("signoutUrl", "close_webview")
                    .appendQueryParameter("signoutLabel", getString(R.string.device_manager_close))
                    .toString()

                // The login response is the page location that both doOnSuccess and the subscriber
                // receive.
                apiClient.observe(RequestFactory<String> { m, h -> LoginRequest(apiClient.username, apiClient.securityToken, locationUrl, m, h) as Request<String> }, "manageDevices")
            }
            .doOnSuccess { location ->
                val uri = URI(location as String)
                // Runs before the success callback, so the WebView already holds the session
                // cookies for the location's host when loadUrl is called.
                storePortalCookies(extractPortalCookies(uri), uri.host)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ urlLiveData.value = it }, { errorLiveData.value = it })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are held in nullable fields so onDestroyView can drop them while the fragment
        // itself lives on.
        val rootView = inflater.inflate(R.layout.fragment_settings_device_manager, container, false)
        wvDeviceManager = rootView.findViewById(R.id.wvDeviceManagerFSDM)

        adtProgressView = rootView.findViewById(R.id.adtProgressViewFSDM)
        tvError = rootView.findViewById(R.id.tvErrorFSDM)
        btnRetry = rootView.findViewById(R.id.btnRetryFSDM)
        val webView = wvDeviceManager
        if (webView != null) {
            val settings = webView.settings
            settings.javaScriptEnabled = true
            webView.webViewClient = ManageDevicesWebClient()
        }
        return rootView
    }

    /**
     * After this, the web client callbacks and LiveData handlers touch the views only through safe
     * calls, so they do nothing.
     */
    override fun onDestroyView() {
        tvError = null
        btnRetry = null
        wvDeviceManager = null
        adtProgressView = null
        super.onDestroyView()
    }

    /**
     * Cancelled here and not in onDestroyView, so a load that finishes while no view exists still
     * fills the LiveData for the next view.
     */
    override fun onDestroy() {
        urlLoadSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgressView()
        // LiveData hands its latest value to a new observer, so a recreated view loads the earlier
        // URL again without a new request.
        urlViewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            wvDeviceManager?.loadUrl(it)
        })
        // Each error sets a fresh retry listener that goes back to progress and runs the whole
        // request chain again.
        urlViewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            showErrorView()
            btnRetry?.setOnClickListener {
                showProgressView()
                loadData(urlViewModel.messageLiveData, urlViewModel.errorLiveData)
            }
        })
    }

    private fun showProgressView() {
        adtProgressView?.visibility = View.VISIBLE
        wvDeviceManager?.visibility = View.GONE
        tvError?.visibility = View.GONE
        btnRetry?.visibility = View.GONE
    }

    /**
     * The WebView is hidden as well, so a partly loaded page is not left on screen behind the
     * error.
     */
    private fun showErrorView() {
        tvError?.visibility = View.VISIBLE
        btnRetry?.visibility = View.VISIBLE
        wvDeviceManager?.visibility = View.GONE
        adtProgressView?.visibility = View.GONE
    }

    // Reads the cookies the API calls received for the uri and splits them into single cookie strings
    private fun extractPortalCookies(uri: URI): List<String> {
        val cookieManager = CookieHandler.getDefault() as CookieManager
        // The map holds cookie header values; each is split on ';', so "a=1; b=2" gives "a=1" and
        // " b=2", the leading space kept.
        return cookieManager.get(uri, emptyMap()).entries.flatMap { it.value }.flatMap { it.split(";") }
    }

    // Hands the cookies over to the WebView's cookie store
    private fun storePortalCookies(portalCookies: List<String>, host: String?) {
        val cookieManager = android.webkit.CookieManager.getInstance()
        // The WebView store must accept cookies before setCookie; flush writes them to persistent
        // storage.
        cookieManager.setAcceptCookie(true)

        for (cookie in portalCookies) {
            cookieManager.setCookie(host, cookie)
        }
        cookieManager.flush()
    }

    private inner class ManageDevicesWebClient : WebViewClient() {
        /**
         * Set by the error callbacks and reset at each page start, so onPageFinished shows the
         * page only if no main-frame error happened during this load.
         */
        var pageError = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageError = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!pageError) {
                wvDeviceManager?.visibility = View.VISIBLE
                adtProgressView?.visibility = View.GONE
                tvError?.visibility = View.GONE
                btnRetry?.visibility = View.GONE
            }
        }

        override fun onReceivedError(webView: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            pageError = true
            super.onReceivedError(webView, errorCode, description, failingUrl)
            // The framework also reaches this overload from the WebResourceRequest overload's
            // super call; from N on, that overload shows the error view, so here it only marks the
            // page as failed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showErrorView()
                btnRetry?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showProgressView()
                        loadData(urlViewModel.messageLiveData, urlViewModel.errorLiveData)
                    }
                })
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.d(TAG, "shouldOverrideUrlLoading url = " + (request?.url?.toString() ?: "null"))
            // A close_webview path segment ends the flow: the host activity is finished and true
            // stops the WebView from loading that URL.
            if (request?.url?.pathSegments?.contains("close_webview") == true) {
                activity?.finish()
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Newer WebViews call the request overload, so this one acts only below N to avoid
            // handling the same link twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Log.d(TAG, "shouldOverrideUrlLoading url = $url")
                val uri = Uri.parse(url)
                if (uri.pathSegments != null && uri.pathSegments.contains("close_webview")) {
                    activity?.finish()
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors from images, scripts or frames leave pageError unset, so they neither hide
            // the page nor show the retry button.
            if (!request.isForMainFrame) return super.onReceivedError(webView, request, error)
            pageError = true
            super.onReceivedError(webView, request, error)
            showErrorView()
            btnRetry?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showProgressView()
                    loadData(urlViewModel.messageLiveData, urlViewModel.errorLiveData)
                }
            })
        }
    }

}
