package com.pelderix.pulse.appFlip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b.a.a.d.analytics.AnalyticsManager;

import app.navigation.NavigatorHolder;

import app.brivetro.error.ErrorIntents;

import app.prefs.SecurePrefs;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.pelderix.pulse.security.NetworkChecker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import timber.log.Timber;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\"\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\u0010\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u000eH\u0002J \u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0011\u001a\u00020\u000b2\u0006\u0010\u0012\u001a\u00020\u000b2\u0006\u0010\u0013\u001a\u00020\bH\u0002J\b\u0010\u0014\u001a\u00020\u0004H\u0002J\u0010\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u000eH\u0002J\u0012\u0010\u0016\u001a\u00020\u00042\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014J\b\u0010\u0019\u001a\u00020\u0004H\u0002\u00a8\u0006\u001a", d2 = {"Lcom/pelderix/pulse/appFlip/ui/AppFlipSplashActivity;",
        "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "launchForAppFlip", "", "context", "Landroid/content/Context;",
        "clientId", "", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;",
        "onAppFlipFail", "intent", "errorType", "errorCode", "errorDescription", "onAuthCancel", "onAuthSuccess",
        "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "setupUI", "app_envStoreGoogleRelease"}, mv = {1, 1,
        15})
public final class AppFlipSplashActivity extends PulseBaseActivity {
    public HashMap viewCache;

    public final void onAppFlipFail(Intent intent) {
        Timber.e("onAppFlipFail() %s", new Object[]{intent.toString()});
        this.setResult(-2, intent);
        this.finish();
    }

    public final void onAppFlipFail(int errorType, int errorCode, String errorDescription) {
        Timber.e("onAppFlipFail() %d %d %s", new Object[]{Integer.valueOf(errorType), Integer.valueOf(errorCode), errorDescription});
        Intent error = ErrorIntents.buildErrorIntent(errorType, errorCode, errorDescription);
        this.onAppFlipFail(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult() %d %d", new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode)});
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 7000) {
            switch(resultCode) {
                case -2:
                    if(data == null) {
                        this.onAppFlipFail(1, 5, "");
                    } else {
                        this.onAppFlipFail(data);
                    }
                    break;
                case -1:
                    if(data != null) {
                        Timber.i("onAuthSuccess() Intent");
                        this.setResult(-1, data);
                        this.finish();
                    } else {
                        this.onAppFlipFail(1, 5, "");
                    }
                    break;
                case 0:
                    Timber.i("onAuthCancel()");
                    this.onAppFlipFail(2, 13, "");
                    break;
                default:
                    this.onAppFlipFail(1, 5, "");
            }
        } else {
            Timber.e("onActivityResult() UNEXPECTED %d %d", new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode)});
            if(data != null) {
                Timber.e("onActivityResult() %s", new Object[]{data.toString()});
            }
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_app_flip_splash);
            AnalyticsManager.getInstance().trackScreen("app_flip_splash_screen");

            int versionTextId = ViewIds.version_text;
            if (this.viewCache == null) {
                this.viewCache = new HashMap<>();
            }
            View view = (View) this.viewCache.get(versionTextId);
            if (view == null) {
                view = findViewById(versionTextId);
                this.viewCache.put(versionTextId, view);
            }
            TextView versionText = (TextView) view;

            String versionName = "8.9.4";

            versionText.setText(getString(R.string.version_name, versionName));


            String action = this.getIntent().getAction();
            if(action == null) {
                action = "";
            }

            Intrinsics.checkExpressionValueIsNotNull(action, "intent.action ?: EMPTY_STRING");
            String clientId = this.getIntent().getStringExtra("CLIENT_ID");
            if(clientId == null) {
                clientId = "";
            }

            if(Intrinsics.areEqual("INTENT_ACTION_FROM_APP_FLIP", action) && Intrinsics.areEqual("YOUR_APP_FLIP_CLIENT_ID", clientId)) {
                boolean verified;

                String callingPackage = this.getCallingPackage();
                Timber.d("verifyAppSignature:callingPackage " + callingPackage, new Object[] {});

                // Accept only the expected caller signed with the expected certificate.
                if(callingPackage != null && Intrinsics.areEqual("com.google.android.googlequicksearchbox", callingPackage)) {

                        PackageManager pm = this.getPackageManager();
                        PackageInfo pkg = pm.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES);
                        byte[] p = pkg.signatures[0].toByteArray();
                        InputStream in = new ByteArrayInputStream(p);
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        Certificate c = cf.generateCertificate(in);
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        byte[] publicKey = md.digest(c.getEncoded());
                        StringBuilder builder = new StringBuilder();
                        int count = 0;
                        for (byte digestByte : publicKey) {
                            if (++count > 1) {
                                builder.append(":");
                            }
                            builder.append(String.format("%02X", digestByte));
                        }
                        String signature = builder.toString();
                        Timber.d("Fingerprint %s", new Object[]{signature});
                        verified = Intrinsics.areEqual("F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83", signature);


                } else {
                    verified = false;
                }

                if(verified) {
                    Context applicationContext = this.getApplicationContext();
                    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                    Timber.d("launchForAppFlip()", new Object[0]);
                    SecurePrefs secureStorageManager = SecurePrefs.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(secureStorageManager, "secureStorageManager");
                    boolean b = SecurePrefs.storageDisabled;
                    if(b) {
                        this.onAppFlipFail(2, 12, "");
                    } else if(!NetworkChecker.getInstance(applicationContext).isConnected()) {
                        this.onAppFlipFail(2, 2, "");
                    } else {
                        NavigatorHolder navigatorManager = NavigatorHolder.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(navigatorManager, "NavigatorManager.getInstance()");
                        navigatorManager.navigator.openLoginForResult(this, "app_flip", 7000, clientId);
                    }

                } else {
                    this.onAppFlipFail(1, 8, "");
                }

            } else {
                this.onAppFlipFail(1, 9, "");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows checked exceptions from the signature check without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
