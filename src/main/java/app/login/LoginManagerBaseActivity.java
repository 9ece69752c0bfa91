package app.login;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.PulseBaseActivity;
import app.cache.CacheManager;
import app.ui.TileUtils;
import app.airship.deeplink.DeepLink;
import app.ui.callback.ResultListener;
import app.navigation.NavigatorHolder;
import app.parcel.AppFlipResult;
import app.parcel.PulseUserObject;
import app.parcel.UpdateData;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.brivetro.error.ErrorIntents;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;
import app.tutorial.TutorialFragment;
import app.device.ui.ConfirmDialogFragment;
import app.device.ui.DialogResultListener;
import app.device.ui.MessageDialogFragment;
import b.a.a.d.analytics.AnalyticsManager;

import com.google.android.gms.common.GoogleApiAvailability;

import com.pelderix.pulse.R;
import com.pelderix.pulse.appFlip.ui.AppFlipActivity;
import com.pelderix.pulse.security.SecurityCheckService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import common.util.CommonUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

import app.net.ApiClient;
import app.net.AppHolder;
import app.dashboard.model.LogoutObject;
import app.model.api.envelope.MinClientVersion;
import app.model.api.envelope.PcsServerListObject;
import app.model.api.envelope.PcsServerObject;
import app.util.StringUtils;

import timber.log.Timber;

/**
 * The login flow class, defining the startup to login to tutorial/dashboard flow.
 */
public abstract class LoginManagerBaseActivity extends PulseBaseActivity
        implements StartupFragment.StartupListener, PasswordFragment.Listener,
        PinLoginFragment.PinLoginListener, PasswordLoginFragment.PasswordLoginListener,
        PinSetupFragment.PinSetupListener, KmsiFragment.Listener, ResultListener, DialogResultListener, Refreshable {

    public static final String TAG2 = LoginManagerBaseActivity.class.getSimpleName();

    public SecurePrefs session;

    public AccountPrefsRegistry prefsFactory;
    public AccountPrefs prefs;

    public boolean forceUpgrade;
    public boolean maintenanceMode;

    public boolean loggedIn;
    public String username;
    public String signInMethod;

    public final KmsiStore kmsiStore = new KmsiStore();

    public boolean canContinue = true;

    public DeepLink deepLink;
    public boolean hasDeepLink = false;

    public LogoutPresenter flow;

    public String clientId = "";

    /**
     * authReady and pcsReady must both be true before routeToNextStage picks a login screen;
     * otherwise it shows an error dialog. onClientChecked and onServerListReady set them.
     * onServerListUnavailable, onMinClientMissing and routeToStartup clear them.
     */
    public final AtomicBoolean authReady = new AtomicBoolean(false);
    public final AtomicBoolean pcsReady = new AtomicBoolean(false);

    /**
     * Stages of the login flow.
     */
    public enum Stage {
        STARTUP, UPGRADE, PASSWORD, SET_PIN, PIN, TOUCH, KMSI, TUTORIAL, LOGGED_IN, MAINTENANCE
    }

    public String fromSource = "";

    public Stage stage;
    /**
     * Stays false until the startup fragment reports ready, and routeToStartup sets it back to
     * false.
     */
    public boolean stageReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean authenticated = PulseUserObject.getInstance().state.isLoggedIn;

        flow = new LogoutPresenter(this);

        setContentView(R.layout.login_manager);
        getWindow().setBackgroundDrawable(null);

        PulseUserObject.getInstance().setActive(false);

        session = SecurePrefs.getInstance();
        prefsFactory = AccountPrefsRegistry.getInstance();

        username = session.getUserName();

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        Timber.d("processIntent() from: %s", fromSource);

        clientId = intent.getStringExtra("CLIENT_ID");
        Timber.d("processIntent() App Flip Client ID: %s", clientId);

        // Logout runs before the deep link is read and before the stage fields are reset. The
        // username it needs has already been loaded from the session.
        if (TextUtils.equals(fromSource, "app_logging_out")) {
            performLogout();
        }

        deepLink = intent.getParcelableExtra("deep_link_argument");
        if (deepLink != null) {
            // hasDeepLink needs at least one non-empty field. finishLogin routes on deepLink being
            // non-null, whatever its fields.
            if (!TextUtils.isEmpty(deepLink.messageCenterId) || !TextUtils.isEmpty(deepLink.deviceIndex) || !TextUtils.isEmpty(deepLink.siteId)) {
                hasDeepLink = true;
            }
        }

        // These values are reset on every creation, so a recreated activity restarts from STARTUP.
        forceUpgrade = false;
        maintenanceMode = false;
        loggedIn = false;
        stage = Stage.STARTUP;
        stageReady = false;

        // Both branches start with a fresh StartupFragment. Only the branch taken when the frame
        // already holds a fragment passes the "login_startup" tag.
        if (getSupportFragmentManager().findFragmentById(R.id.login_manager_frame) == null) {
            StartupFragment fragment = new StartupFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.login_manager_frame, fragment);
            ft.commit();
        } else {
            StartupFragment fragment = new StartupFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_startup");
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is dropped here. onStop, performLogout, showPasswordScreen and refresh all
        // check it for null.
        flow = null;
        super.onDestroy();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        new StringBuilder("onResumeFragments() mStage:").append(stage).append(" mLoggedIn:").append(loggedIn).toString();

        // On resume, startup retries routing, a login screen falls back to startup if the user is
        // not logged in, and maintenance leaves once online. UPGRADE and LOGGED_IN stay where they
        // are.
        switch (stage) {
            case STARTUP:
                routeToNextStage();
                break;
            case PASSWORD:
            case SET_PIN:
            case PIN:
            case TOUCH:
            case KMSI:
            case TUTORIAL:
                if (!loggedIn) {
                    routeToStartup();
                }
                break;
            case MAINTENANCE:
                if (CommonUtils.isOnline(this)) {
                    routeToStartup();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Stopping cancels an in-flight logout request.
        LogoutPresenter presenter = flow;
        if (presenter != null) {
            CommonUtils.unsubscribe(presenter.logoutSubscriber);
        }
        super.onStop();
    }

    @Override
    public void onConfigLoaded() {
        stageReady = true;
        routeToNextStage();
    }

    @Override
    public void onServerListReady(PcsServerListObject serverList) {
        pcsReady.set(true);
    }

    @Override
    public void onNoConfig() {
        maintenanceMode = false;
    }

    @Override
    public void onAuthMethodSelected() {
        // Without a PCS server, the password screen is shown whatever method is stored.
        if (PulseUserObject.getInstance().state.selectedServerObject == null) {
            showPasswordScreen();
        } else if (Objects.equals(signInMethod, AuthMethod.PIN.name())) {
            showPinScreen();
        } else if (Objects.equals(signInMethod, AuthMethod.TOUCH_ID.name())) {
            showTouchScreen();
        } else {
            showPasswordScreen();
        }
    }

    @Override
    public void onPinSetupComplete() {
        prefs = prefsFactory.getAccountPrefs(username);
        // PASSWORD is used when no method is stored.
        signInMethod = prefs.getEasySignInMethod(AuthMethod.PASSWORD.name());
        // The KMSI question is asked only for PIN users who are signed in and have not enabled
        // KMSI. The answer comes back as response code 3.
        if (Objects.equals(signInMethod, AuthMethod.PIN.name()) && kmsiStore.isSignedIn() && !kmsiStore.isKmsiEnabledFor(username)) {
            showOptionDialog(3,
                    getString(R.string.login_dialog_kmsi_select_action),
                    getString(R.string.login_dialog_kmsi_select_msg));
        } else {
            finishLogin();
        }
    }

    @Override
    public void onPinSetupSkipped() {
        // Skipping setup takes the same path as completing it.
        onPinSetupComplete();
    }

    @Override
    public void onConfigReady(final AppFlipResult result) {
        maintenanceMode = true;
        canContinue = result.canContinue;
    }

    @Override
    public void onClientChecked(boolean upgrade) {
        authReady.set(true);
        forceUpgrade = upgrade;
    }

    @Override
    public void onMinClientMissing() {
        pcsReady.set(false);
    }

    @Override
    public void onRetry() {
        routeToNextStage();
    }

    @Override
    public void onPasswordLogin(boolean success) {
        // track event for analytics
        AnalyticsManager.getInstance().logEvent("login", "user_login", "password", success ? 1L : 0L);

        // The loggedIn guard makes a repeated success callback a no-op. The same pattern appears
        // in the PIN, fingerprint and KMSI handlers.
        if (success && !loggedIn) {
            loggedIn = true;
            username = session.getUserName();
            prefs = prefsFactory.getAccountPrefs(username);
            signInMethod = prefs.getEasySignInMethod(null);
            // A password login always rewrites the easy sign-in method as PASSWORD. A PIN or
            // TOUCH_ID choice is only written again through setEasySignInMethod in onDialogResult
            // or onActivityResult.
            prefs.setEasySignInMethod(AuthMethod.PASSWORD.name());
            rememberKmsi();
            // A null here means no method is stored, because null was passed as the fallback. The
            // user then gets the fingerprint offer unless bypassSetup is set.
            if (signInMethod == null) {
                boolean bypassSetup = SecurePrefs.storageDisabled;
                signInMethod = prefs.getEasySignInMethod(AuthMethod.PASSWORD.name());
                if (!bypassSetup) {
                    promptFingerprint();
                } else {
                    finishLogin();
                }
            } else {
                PrefsStore prefsStore = session.prefsStore;
                String key = prefsStore.buildKey("1010101", username);
                final String method = prefsStore.preferences.getString(key, "");
                // The per-user value read above decides the next step: PIN goes to PIN setup,
                // TOUCH_ID resets the counter and offers fingerprint, and anything else, including
                // the "" default, finishes the login.
                if (Objects.equals(method, AuthMethod.PIN.name())) {
                    showSetPinScreen();
                } else if (Objects.equals(method, AuthMethod.TOUCH_ID.name())) {
                    session.setCounter(0);
                    promptFingerprint();
                } else {
                    finishLogin();
                }
            }
        }
    }

    @Override
    public void setPinLoading(boolean success) {
        // track event for analytics
        AnalyticsManager.getInstance().logEvent("login", "user_login", "pin", success ? 1L : 0L);

        if (success && !loggedIn) {
            loggedIn = true;
            // The KMSI stored flag is set before checkKmsi, so routeToNextStage can offer the KMSI
            // screen next time.
            rememberKmsi();
            checkKmsi();
        }
    }

    @Override
    public void onFingerprintCancel() {
        // Records the cancelled method under the username. finishLogin clears it to "".
        this.session.putRawString(username, String.valueOf(AuthMethod.TOUCH_ID));
        showPasswordScreen();
    }

    @Override
    public void onPinCleared() {
        this.session.putRawString(username, String.valueOf(AuthMethod.PIN));
        showPasswordScreen();
    }

    @Override
    public void onLoginResult(boolean success) {
        AnalyticsManager.getInstance().logEvent("login", "user_login", "fingerprint", success ? 1L : 0L);
        if (success && !loggedIn) {
            loggedIn = true;
            rememberKmsi();
            checkKmsi();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("login_tutorial");
        if (fragment != null && fragment.isVisible()) {
            // Writing 1000 marks the tutorial as seen, so finishLogin skips it next time. The
            // dashboard opens with request code 3000, and its result triggers performLogout.
            session.prefsStore.editor.putInt("LAUNCH_TUTORIAL", 1000).apply();
            NavigatorHolder.getInstance().navigator.openDashboardForResult(this, 3000);
        } else if (isAppFlip()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(final String username, final String password, final int button) {

    }

    @Override
    public void onKmsiLogin(boolean success) {
        // track event for analytics
        AnalyticsManager.getInstance().logEvent("login", "user_login", "kmsi", success ? 1L : 0L);
        if (success && !loggedIn) {
            loggedIn = true;
            finishLogin();
        }
    }

    /**
     * Methods that are called due to activity results
     * @param requestCode - integer Request Code
     * @param resultCode - integer Result Code
     * @param data - Intent object
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 3000 is the dashboard, 8000 is security settings, and 7000 is App Flip.
        // Any other code also logs out.
        if (requestCode == 3000) {
            performLogout();
        } else if (requestCode == 8000) {
            final FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            // TOUCH_ID is saved only if fingerprints are enrolled on return from settings. Login
            // finishes either way.
            if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                prefs = prefsFactory.getAccountPrefs(username);
                prefs.setEasySignInMethod(AuthMethod.TOUCH_ID.name());
            }
            finishLogin();
        } else if (requestCode == 7000) {
            // Called when App Flip completes
            switch (resultCode) {
                case RESULT_OK:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                // -2 is the same failure code handleAppFlipFail returns. A failure without data
                // gets a built error intent instead.
                case -2:
                    if (data == null) {
                        handleAppFlipError(1, 5, "");
                    } else {
                        handleAppFlipFail(data);
                    }
                    break;
                case RESULT_CANCELED:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                // Any other result code, such as RESULT_FIRST_USER, is reported as an App Flip
                // error.
                default:
                    handleAppFlipError(1, 5, "");
                    break;
            }
        } else {
            performLogout();
        }
    }

    @Override
    public void onDialogResult(int responseCode, boolean yes) {
        // Response codes come from showOptionDialog: 1 opens security settings, 2 is the
        // fingerprint offer, and 3 is the KMSI choice. Other codes are ignored.
        if (responseCode == 1) {
            if (yes) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivityForResult(intent, 8000);
            } else {
                finishLogin();
            }
        } else if (responseCode == 2) {
            if (yes) {
                // prefs is non-null here because dialog 2 comes only from promptFingerprint, and
                // that is reached from onPasswordLogin after prefs is loaded.
                prefs.setEasySignInMethod(AuthMethod.TOUCH_ID.name());
            }
            finishLogin();
        } else if (responseCode == 3) {
            kmsiStore.setKmsiEnabled(username, yes);
            AnalyticsManager.getInstance().logEvent("kmsi", "user_select", "dialog", yes ? 1L : 0L);
            finishLogin();
        }
    }

    /**
     * Finishes App Flip with an error intent
     *
     * @param requestCode - integer Request Code
     * @param resultCode - integer Result Code
     * @param message - error message
     */
    public final void handleAppFlipError(final int requestCode, final int resultCode, final String message) {
        Timber.e("onAppFlipFail() %d %d %s", requestCode, resultCode, message);
        handleAppFlipFail(ErrorIntents.buildErrorIntent(requestCode, resultCode, message));
    }

    /**
     * Finishes App Flip with a failure result
     * @param data - Intent object
     */
    public final void handleAppFlipFail(final Intent data) {
        Timber.e("onAppFlipFail() %s", data.toString());
        // Sends -2 back to the caller, the failure code also checked for request 7000.
        setResult(-2, data);
        finish();
    }

    /**
     * Asks for the KMSI choice if needed, else finishes the login
     */
    public final void checkKmsi() {
        // The KMSI question is asked only once per user: while signed in and before any selection
        // is stored.
        if (kmsiStore.isSignedIn() && !kmsiStore.isKmsiEnabledFor(username)) {
            showOptionDialog(3,
                    getString(R.string.login_dialog_kmsi_select_action),
                    getString(R.string.login_dialog_kmsi_select_msg));
        } else {
            finishLogin();
        }
    }

    /**
     * Shows the tutorial or opens the next screen after login
     */
    public final void finishLogin() {
        // Reset the current panels... The panel the login just read stays: the updates that follow
        // carry only changes, and Automations and System info read it.

        // The tutorial is shown only outside App Flip and until LAUNCH_TUTORIAL holds 1000. A deep
        // link takes priority over App Flip, and App Flip over the dashboard. If state is already
        // saved, no screen is shown.
        if (!isAppFlip() && session.prefsStore.preferences.getInt("LAUNCH_TUTORIAL", 0) != 1000) {
            if (!getSupportFragmentManager().isStateSaved()) {
                stage = Stage.TUTORIAL;
                Fragment fragment = new TutorialFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "PARAM_FROM_LOGIN");

                fragment.setArguments(bundle);

                TileUtils.replaceFragment(this, R.id.login_manager_frame, fragment, "login_tutorial");
            }
        } else if (deepLink != null) {
            NavigatorHolder.getInstance().navigator.openDashboardWithState(this, deepLink);
        } else if (isAppFlip()) {
            startActivityForResult(AppFlipActivity.createIntent(this, clientId), 7000);
        } else {
            NavigatorHolder.getInstance().navigator.openDashboardForResult(this, 3000);
        }
        // Runs on every branch. It clears the per-user raw value that onFingerprintCancel and
        // onPinCancel write.
        session.putRawString(username, "");
    }

    /**
     * Resets the user state and logs out
     */
    public final void performLogout() {
        PulseUserObject pulseUserObject = PulseUserObject.getInstance();
        CacheManager.INSTANCE.cache.clear();
        pulseUserObject.resetState();
        pulseUserObject.state.lastSyncTimeMillis = 0L;
        // The prefs lookup needs the username. onCreate reads the username before it can call this
        // method.
        prefs = prefsFactory.getAccountPrefs(username);
        String method = prefs.getEasySignInMethod(AuthMethod.PASSWORD.name());
        signInMethod = method;
        loggedIn = false;

        if (flow != null) {
            // PIN and TOUCH_ID users are logged out only on the device. Any other stored method,
            // including the PASSWORD default, also sends the logout request to the server.
            final boolean isLocalLogout = (Objects.equals(method, AuthMethod.PIN.name()) || Objects.equals(method, AuthMethod.TOUCH_ID.name()));

            final LogoutPresenter presenter = flow;
            if (!isLocalLogout) {
                PulseUserObject.getInstance().setActive(false);
                if (presenter.view != null) {
                    presenter.sessionTracker.unbindService(this);
                }
                // Any earlier logout request is unsubscribed before a new one is stored, so at
                // most one is tracked. With no ApiClient, no request is made and the field keeps
                // its unsubscribed subscriber.
                CommonUtils.unsubscribe(presenter.logoutSubscriber);
                final ApiClient apiClient = AppHolder.instance.serviceConfig;
                if (apiClient != null) {
                    final String sessionId = PulseUserObject.getInstance().state.securityToken;
                    Action1<LogoutObject> onSuccess = result -> presenter.onLogoutSuccess(result);
                    Action1<Throwable> onError = error -> presenter.onLogoutError(error);
                    presenter.logoutSubscriber = Observable.fromCallable(() -> apiClient.requestLogout(sessionId))
                            .flatMap(request -> apiClient.logout(request))
                            .subscribe(onSuccess, onError);
                }
            } else {
                // no server call
                PulseUserObject.getInstance().setActive(false);
                if (presenter.view != null) {
                    presenter.sessionTracker.unbindService(this);
                }
            }
        } else {
            // logout could not be performed
            AnalyticsManager.getInstance().logEvent("logout", "user_logout", "fail", 1L);
        }

        // The KMSI stored flag is cleared even when the presenter is gone and no logout ran.
        this.kmsiStore.kmsiStorage.putStoredBoolean(this.username, false);

        // Clear the credentials stored on the wear device
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) { //SUCCESS = 0
            // Each missing server or version field becomes "", so the data map never holds null.
            PcsServerObject pcsServer = PulseUserObject.getInstance().state.selectedServerObject;
            String realm;
            if (pcsServer == null || (realm = pcsServer.realm) == null) {
                realm = "";
            }
            String partner;
            if (pcsServer == null || (partner = pcsServer.partner) == null) {
                partner = "";
            }
            String baseUrl;
            if (pcsServer == null || (baseUrl = pcsServer.url) == null) {
                baseUrl = "";
            }
            MinClientVersion minClientVersion = PulseUserObject.getInstance().state.minClientVerObject;
            String minClientVersionAndroid;
            if (minClientVersion == null || (minClientVersionAndroid = minClientVersion.minVerAndroid) == null) {
                minClientVersionAndroid = "";
            }
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/logout");
            DataMap putDataMap = dataMapRequest.getDataMap();
            putDataMap.putString("minClientVersionAndroid", minClientVersionAndroid);
            putDataMap.putBoolean("isKmsiEnabled", false);
            putDataMap.putBoolean("isKmsiAuthed", false);
            // Credentials are sent empty so the watch drops its stored ones.
            putDataMap.putString("username", "");
            putDataMap.putString("password", "");
            putDataMap.putString("realm", realm);
            putDataMap.putString("partner", partner);
            putDataMap.putString("baseUrl", baseUrl);
            // The timestamp makes every request differ, so the Wear data layer reports a change
            // even when the other fields repeat.
            putDataMap.putLong("ts", System.currentTimeMillis());
            // Urgent requests are sent to the watch right away instead of being batched.
            dataMapRequest.setUrgent();
            PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
            Task<DataItem> task = Wearable.getDataClient(this).putDataItem(putDataRequest);
            OnSuccessListener<DataItem> onSuccess = dataItem -> {
                String message = "Sending DATA to watch was successful: " + dataItem;
            };
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
            OnFailureListener onFailure = e -> {
                String message = "Sending DATA to watch failed: " + String.valueOf(e);
            };
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailure);
        }
    }

    /**
     * Marks KMSI as stored for the current user
     */
    public final void rememberKmsi() {
        this.kmsiStore.kmsiStorage.putStoredBoolean(this.username, true);
    }

    /**
     * Resets the startup checks and shows the startup screen
     */
    public final void routeToStartup() {
        // Every gate is cleared, so the startup checks must report again before routing. The flags
        // are reset even when state is saved and the fragment is not replaced.
        authReady.set(false);
        pcsReady.set(false);
        forceUpgrade = false;
        maintenanceMode = false;
        stageReady = false;
        if (!getSupportFragmentManager().isStateSaved()) {
            stage = Stage.STARTUP;
            StartupFragment fragment = new StartupFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_startup");
            ft.commit();
        }
    }

    /**
     * Method for password screen and track screen with google analytics
     */
    public final void showPasswordScreen() {
        if (!getSupportFragmentManager().isStateSaved()) {
            stage = Stage.PASSWORD;
            // Clear the cookies when not authenticated
            if (!PulseUserObject.getInstance().state.isLoggedIn) {
                AppHolder.instance.clearCookies();
            }
            // Deactivate the session when not logged in
            if (!loggedIn) {
                LogoutPresenter presenter = flow;
                if (presenter != null) {
                    PulseUserObject.getInstance().setActive(false);
                    if (presenter.view != null) {
                        presenter.sessionTracker.unbindService(this);
                    }
                }
            }
            PasswordFragment fragment = new PasswordFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_password");
            ft.commit();

            AnalyticsManager.getInstance().trackScreen("login_password_screen");
        }
    }

    /**
     * Shows the PIN screen and track screen with google analytics
     */
    public final void showPinScreen() {
        if (!getSupportFragmentManager().isStateSaved()) {
            stage = Stage.PIN;
            PinLoginFragment fragment = new PinLoginFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_pin");
            ft.commit();

            AnalyticsManager.getInstance().trackScreen("login_pin_screen");
        }
    }

    /**
     * Shows PIN setup screen after login i.e. Easy Sign-In method
     */
    public final void showSetPinScreen() {
        if (!getSupportFragmentManager().isStateSaved()) {
            stage = Stage.SET_PIN;
            // The logged-in username is passed to the setup fragment as LOGGED_IN_USERNAME.
            String username = this.username;
            Fragment fragment = new PinSetupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LOGGED_IN_USERNAME", username);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_setup_pin");
            ft.commit();
        }
    }

    /**
     * Shows touch ID screen and track screen with google analytics
     */
    public final void showTouchScreen() {
        if (!getSupportFragmentManager().isStateSaved()) {
            stage = Stage.TOUCH;
            PasswordLoginFragment fragment = new PasswordLoginFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.login_manager_frame, fragment, "login_touch");
            ft.commit();

            AnalyticsManager.getInstance().trackScreen("login_touch_screen");
        }
    }

    /**
     * Prompts the user to use fingerprint authentication
     */
    public final void promptFingerprint() {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        // The offer needs both hardware and an enrolled fingerprint. Otherwise PIN setup is shown
        // instead.
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            FingerprintManager enrolledManager = getSystemService(FingerprintManager.class);
            if (enrolledManager != null && enrolledManager.hasEnrolledFingerprints()) {
                showOptionDialog(2,
                        getString(R.string.login_dialog_fingerprint_command),
                        getString(R.string.fingerprint_use_description));
                return;
            }
        }
        showSetPinScreen();
    }

    /**
     * Shows the password screen
     */
    @Override
    public void onSessionExpired() {
        showPasswordScreen();
    }

    /**
     * Pre-checks various conditions and shows the next step in sequence
     */
    public final void routeToNextStage() {
        // Nothing is routed until the startup fragment calls onConfigLoaded. Early calls from
        // onResumeFragments or onRetry return here without doing anything.
        if (!stageReady) {
            return;
        }

        // A forced upgrade takes precedence over maintenance and normal login. It is only acted on
        // once authReady is set, because onClientChecked sets both values.
        if (authReady.get() && forceUpgrade) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) { // SUCCESS = 0
                // Tell the wear app about the forced upgrade
                MinClientVersion minClientVersion = PulseUserObject.getInstance().state.minClientVerObject;
                String minClientVersionAndroid;
                if (minClientVersion == null || (minClientVersionAndroid = minClientVersion.minVerAndroid) == null) {
                    minClientVersionAndroid = "";
                }
                PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/forceAppUpgrade");
                DataMap putDataMap = dataMapRequest.getDataMap();
                putDataMap.putString("minClientVersionAndroid", minClientVersionAndroid);
                putDataMap.putLong("ts", System.currentTimeMillis());
                dataMapRequest.setUrgent();
                PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
                Task<DataItem> task = Wearable.getDataClient(this).putDataItem(putDataRequest);
                OnSuccessListener<DataItem> onSuccess = dataItem -> {
                    String message = "Sending DATA to watch was successful: " + dataItem;
                };
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
                OnFailureListener onFailure = e -> {
                    String message = "Sending DATA to watch failed: " + String.valueOf(e);
                };
                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailure);
            }

            // The watch is told about the upgrade even when state is saved and the upgrade screen
            // cannot be shown.
            if (!getSupportFragmentManager().isStateSaved()) {
                stage = Stage.UPGRADE;
                UpgradeFragment fragment = new UpgradeFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.login_manager_frame, fragment, "login_upgrade");
                ft.commit();
            }
        } else if (maintenanceMode && !canContinue) {
            if (!getSupportFragmentManager().isStateSaved()) {
                stage = Stage.MAINTENANCE;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.login_manager_frame, new MaintenanceFragment(), "login_maintenance");
                ft.commit();
            }
        } else {
            if (authReady.get() && pcsReady.get()) {
                if (authReady.get() && pcsReady.get()) {
                    if (!TextUtils.isEmpty(username)) {
                        // Re-read signInMethod from prefs
                        prefs = prefsFactory.getAccountPrefs(username);
                        // Falls back to PASSWORD here, whereas onPasswordLogin falls back to null.
                        signInMethod = prefs.getEasySignInMethod(AuthMethod.PASSWORD.name());
                    } else {
                        // With no username, the method is null, so routing ends on the password
                        // screen.
                        signInMethod = null;
                    }

                    startService(SecurityCheckService.Companion.createIntent(this, true));

                    // Drop a stored KMSI entry when not signed in
                    if (!kmsiStore.isSignedIn() && !TextUtils.isEmpty(username) && kmsiStore.kmsiStorage.hasKey(username)) {
                        kmsiStore.kmsiStorage.removeKey(username);
                        kmsiStore.kmsiStorage.putStoredBoolean(username, false);
                    }

                    final boolean bypassSetup = SecurePrefs.storageDisabled;

                    // Routing order after both checks pass: no PCS server means password; then
                    // KMSI; then the stored PIN or TOUCH_ID method; anything else means password.
                    // bypassSetup turns off the KMSI, PIN and touch branches, so password is the
                    // only screen left.
                    if (PulseUserObject.getInstance().state.selectedServerObject == null) {
                        showPasswordScreen();
                    } else if (!bypassSetup && kmsiStore.isSignedIn() && kmsiStore.isKmsiEnabledFor(username)
                            && kmsiStore.getKmsiEnabled(username)
                            && (!TextUtils.isEmpty(username) && kmsiStore.kmsiStorage.getStoredBoolean(username))) {
                        if (!getSupportFragmentManager().isStateSaved()) {
                            stage = Stage.KMSI;
                            KmsiFragment fragment = new KmsiFragment();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.login_manager_frame, fragment, "login_kmsi");
                            ft.commit();

                            AnalyticsManager.getInstance().trackScreen("login_kmsi_screen");
                        }
                    } else if (!bypassSetup && Objects.equals(signInMethod, AuthMethod.PIN.name())) {
                        showPinScreen();
                    } else if (!bypassSetup && Objects.equals(signInMethod, AuthMethod.TOUCH_ID.name())) {
                        showTouchScreen();
                    } else {
                        showPasswordScreen();
                    }
                } else {
                    String title = getString(R.string.login);
                    String message = getString(R.string.login_dialog_unknown_fail);
                    if (!CommonUtils.isNetworkAvailable(this)) {
                        title = getString(R.string.network_error);
                        message = getString(R.string.please_check_internet);
                    }
                    showErrorDialog(title, message);
                }
            } else {
                // Shown when either readiness flag is false. Offline, the network error text
                // replaces the generic failure.
                String title = getString(R.string.login);
                String message = getString(R.string.login_dialog_pcs_basics_failed);
                if (!CommonUtils.isNetworkAvailable(this)) {
                    title = getString(R.string.network_error);
                    message = getString(R.string.please_check_internet);
                }
                showErrorDialog(title, message);
            }
        }
    }

    public final boolean isAppFlip() {
        // TextUtils.equals accepts null, so a launch with no "from" extra is not App Flip.
        return TextUtils.equals(fromSource, "app_flip");
    }

    @Override
    public void onServerListUnavailable() {
        authReady.set(false);
    }

    /**
     * Shows an error dialog
     */
    public final void showErrorDialog(final String title, final String message) {
        MessageDialogFragment.newInstance(getString(R.string.login), title, R.drawable.nav_login, message)
                .show(getSupportFragmentManager(), "custom_alert_dialogs");
    }

    /**
     * Shows a yes/no dialog whose result comes back with the given response code
     */
    public final void showOptionDialog(final int responseCode, final String title, final String message) {
        // The title is the login string, then " - ", then the given title.
        final String dialogTitle = getString(R.string.login) + " - " + title;
        final String positiveButton = getString(R.string.dialog_option_yes);
        final String negativeButton = getString(R.string.dialog_option_no);

        ConfirmDialogFragment choiceDialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ICON", R.drawable.nav_login);
        bundle.putString("TITLE", dialogTitle);
        bundle.putString("MESSAGE", message);
        bundle.putString("POSITIVE_BUTTON", positiveButton);
        bundle.putString("NEGATIVE_BUTTON", negativeButton);
        choiceDialog.setArguments(bundle);
        // responseCode is stored as the target request code, and onDialogResult branches on it.
        choiceDialog.setTargetFragment(null, responseCode);
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose yes
        // or no.
        choiceDialog.setCancelable(false);
        choiceDialog.show(getSupportFragmentManager(), "custom_alert_dialogs");
    }

    /**
     * Reactivates the session with the timestamp of the last update
     */
    @Override
    public void refresh() {
        LogoutPresenter presenter = flow;
        if (presenter != null) {
            PulseUserObject puo = PulseUserObject.getInstance();
            if (puo != null) {
                // Stays 0 when there is no update data.
                long lastTstamp = 0L;
                UpdateData updateData = puo.state.updateData;
                if (updateData != null) {
                    lastTstamp = updateData.timestamp;
                }
                puo.setActive(true);
                if (presenter.view != null) {
                    presenter.sessionTracker.bindService(this, lastTstamp);
                }
            }
        }
    }
}
