package app.flip.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.net.ApiClient;
import app.net.NetworkClient;
import app.net.TokenJsonRequest;
import app.dashboard.model.PulseApiError;
import app.model.api.envelope.PcsTokenObject;
import com.pelderix.pulse.R;
import b.a.a.d.analytics.AnalyticsManager;
import com.pelderix.pulse.pcs.PcsNetworkManager;
import com.pelderix.pulse.pcs.TokenEnvelope;
import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Metadata;
import timber.log.Timber;

import rx.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(
        d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J$\u0010\f\u001a\u00020\r2\b\b\u0002\u0010\u000e\u001a\u00020\u000f2\b\b\u0002\u0010\u0010\u001a\u00020\u00112\b\b\u0002\u0010\u0012\u001a\u00020\u0011J\b\u0010\u0013\u001a\u00020\rH\u0002J\u0010\u0010\u0014\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J \u0010\u0014\u001a\u00020\r2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u001a\u001a\u00020\u0011H\u0016J\u0010\u0010\u001b\u001a\u00020\r2\u0006\u0010\u001c\u001a\u00020\u0011H\u0016J\u0012\u0010\u001d\u001a\u00020\r2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0016J\u0010\u0010 \u001a\u00020\r2\u0006\u0010!\u001a\u00020\"H\u0016J\b\u0010#\u001a\u00020\rH\u0016J\b\u0010$\u001a\u00020\rH\u0016J\b\u0010%\u001a\u00020\rH\u0016J\u001a\u0010&\u001a\u00020\r2\u0006\u0010'\u001a\u00020(2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006)",
        d2 = {"Lcom/pelderix/pulse/appFlip/ui/BaseAppFlipFragment;", "Landroidx/fragment/app/Fragment;", "Lcom/pelderix/pulse/pcs/PcsNetworkManager$AcsDelegatedAuthListener;", "()V", "appFlipBackground", "Landroid/widget/ImageView;", "appFlipResultListener", "Lcom/pelderix/pulse/appFlip/ui/AppFlipResultListener;", "cancel", "pcsNetworkManager", "Lcom/pelderix/pulse/pcs/PcsNetworkManager;", "kotlin.jvm.PlatformType", "executeAcsDelegatedAuth", "", "wantSecureScopes", "", "pin", "", "siteId", "loadBackground", "onAcsDelegatedAuthFail", "error", "Lcom/pelderix/icontrol/api2/json/entity/PulseAPIError;", "errorType", "", "errorCode", "errorDescription", "onAcsDelegatedAuthSuccess", "authCode", "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onAttach", "context", "Landroid/content/Context;", "onDetach", "onStart", "onStop", "onViewCreated", "view", "Landroid/view/View;", "app_envStoreGoogleRelease"}, mv = {
        1, 1, 15})
public abstract class BaseAppFlipFragment extends Fragment implements PcsNetworkManager.AcsDelegatedAuthListener {
    public AppFlipResultListener appFlipResultListener;
    public ImageView appFlipBackground;
    public ImageView cancel;
    public final PcsNetworkManager pcsNetworkManager = PcsNetworkManager.obtain();

    public final void executeAcsDelegatedAuth(boolean wantSecureScopes, String pin, String siteId) {
        Activity activity = this.getActivity();
        String clientId = "";
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null) {
            String extraClientId = intent.getStringExtra("CLIENT_ID");
            if (extraClientId != null) {
                clientId = extraClientId;
            }
        }

        Timber.d("executeAcsDelegatedAuth() secure scopes:%s Client ID:%s SiteId:%s",
                new Object[]{wantSecureScopes, clientId, siteId});
        PcsNetworkManager manager = PcsNetworkManager.obtain();

        if (manager.hasCredentials) {
            NetworkClient networkClient = manager.networkClient;
            PcsTokenObject pcsToken = manager.pulseUser.state.pcsToken;

            Action1<TokenEnvelope> onTokenSuccess = envelope -> manager.onDelegatedAuthTokenResponse(envelope);
            Action1<PulseApiError> onTokenFail = error -> manager.onDelegatedAuthTokenError(error);
            String url = networkClient.baseUrl + "oauth/delegated/authcode";
            String authorization = pcsToken.tokenType + " " + pcsToken.token;

            JSONObject body = new JSONObject();

            try {
                body.put("token", pcsToken.token);
                body.put("forClient", clientId);
                body.put("siteId", siteId);
                if (wantSecureScopes) {
                    body.put("scopes", String.format("%s,%s", "arm-system,camera-control,garage-door-close,lock-door,light-off,light-on,thermostat-control,modes-modify,modes-view,system-status", "disarm-system,unlock-door,garage-door-open"));
                    body.put("pin", pin);
                } else {
                    body.put("scopes", "arm-system,camera-control,garage-door-close,lock-door,light-off,light-on,thermostat-control,modes-modify,modes-view,system-status");
                }
            } catch (JSONException ignored) {
            }
            String bodyText = body.toString();
            Class<TokenEnvelope> responseClass = TokenEnvelope.class;
            Response.Listener<TokenEnvelope> listener = onTokenSuccess::call;
            Response.ErrorListener errorListener = error -> ApiClient.deliverError(onTokenFail, error);
            Gson parser = new Gson();
            TokenJsonRequest<TokenEnvelope> tokenRequest = new TokenJsonRequest<>
                    (Request.Method.POST, url, responseClass, parser, bodyText, listener, errorListener, authorization, "application/json", "application/json");

            networkClient.enqueue(tokenRequest, "acs_delegated_auth_token");
        } else {
            Timber.e("doAcsDelegatedAuthToken() No Credentials");
            AnalyticsManager.getInstance().logEvent("pcs", "pcs_delegated_auth_fail", "invalid_credentials", 1L);
            manager.onError(1, 5, "");
        }
    }

    @Override
    public void onAcsDelegatedAuthSuccess(String authCode) {
        Timber.d("onAcsDelegatedAuthSuccess()", new Object[0]);
        AppFlipResultListener appFlipResultListener = this.appFlipResultListener;
        if (appFlipResultListener != null) {
            appFlipResultListener.onAuthSuccess(authCode);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavHostFragment.findNavController(BaseAppFlipFragment.this).navigateUp();
            }
        };
        ComponentActivity activity = this.requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appFlipResultListener = (AppFlipResultListener) (context instanceof AppFlipResultListener ? context : null);
    }

    @Override
    public void onDetach() {
        this.appFlipResultListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        PcsNetworkManager manager = this.pcsNetworkManager;
        if (manager != null) {
            manager.acsDelegatedAuthListeners.add(this);
        }
    }

    @Override
    public void onStop() {
        PcsNetworkManager manager = this.pcsNetworkManager;
        if (manager != null) {
            manager.acsDelegatedAuthListeners.remove(this);
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.appFlipBackground = view.findViewById(R.id.app_flip_background);
        ImageView background = this.appFlipBackground;
        if (background != null) {
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(this).load(Integer.valueOf(R.drawable.tutorial_bg)).apply(options).into(background);
        }

        this.cancel = view.findViewById(R.id.cancel);
        ImageView cancelView = this.cancel;
        if (cancelView != null) {
            cancelView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            Activity activity = BaseAppFlipFragment.this.getActivity();
                            if (activity != null) {
                                activity.setResult(Activity.RESULT_CANCELED);
                            }
                            Activity current = BaseAppFlipFragment.this.getActivity();
                            if (current != null) {
                                current.finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onAcsDelegatedAuthFail(PulseApiError error) {
        Timber.e("onAcsDelegatedAuthFail()");
        AppFlipResultListener appFlipResultListener = this.appFlipResultListener;
        if (appFlipResultListener != null) {
            appFlipResultListener.onAuthFail(error);
        }
    }

    @Override
    public void onAcsDelegatedAuthFail(int errorType, int errorCode, String errorDescription) {
        Timber.e("onAcsDelegatedAuthFail()");
        AppFlipResultListener appFlipResultListener = this.appFlipResultListener;
        if (appFlipResultListener != null) {
            appFlipResultListener.onAuthFail(errorType, errorCode, errorDescription);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public abstract void clearViewCache();

    public BaseAppFlipFragment() {
    }
}
