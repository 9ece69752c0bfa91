package com.pelderix.pulse.appFlip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dashboard.model.PulseApiError;

import app.brivetro.error.ErrorIntents;
import app.flip.nav.AppFlipResultListener;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.navigation.Navigation;
import androidx.navigation.NavController;

import timber.log.Timber;

/**
 * Hosts the App Flip navigation graph. When the user selects a site from the list,
 * the authorization code is passed back as the Activity result.
 */
@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00172\u00020\u00012\u00020\u0002:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\u0006\u001a\u00020\u0005J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u000bH\u0016J \u0010\t\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u00052\u0006\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u0010\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u000fH\u0016J\u0012\u0010\u0012\u001a\u00020\b2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\u000e\u0010\u0015\u001a\u00020\b2\u0006\u0010\u0016\u001a\u00020\u0005R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/pelderix/pulse/appFlip/ui/AppFlipActivity;",
        "Landroidx/appcompat/app/AppCompatActivity;", "Lcom/pelderix/pulse/appFlip/ui/AppFlipResultListener;", "()V",
        "chosenServer", "", "getChosenServer", "onAuthCancel", "", "onAuthFail", "error",
        "Lcom/pelderix/icontrol/api2/json/entity/PulseAPIError;", "errorType", "errorCode", "errorDescription", "",
        "onAuthSuccess", "authCode", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "setChosenServer",
        "server", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class AppFlipActivity extends AppCompatActivity implements AppFlipResultListener {
    public int chosenServer = -1;

    @Override
    public void onAuthFail(PulseApiError error) {
        if (error == null) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            throw null;
        }
        Timber.e("onAuthFail()");
        Intent intent;
        if (error.isNetworkError) {
            intent = new Intent();
            intent.putExtra("ERROR_TYPE", 2);
            intent.putExtra("ERROR_CODE", 2);
            intent.putExtra("ERROR_DESCRIPTION", "");
        } else if (error.isTimeoutError) {
            intent = new Intent();
            intent.putExtra("ERROR_TYPE", 1);
            intent.putExtra("ERROR_CODE", 4);
            intent.putExtra("ERROR_DESCRIPTION", "");
        } else {
            int statusCode = error.statusCode;
            if (500 > statusCode || 599 < statusCode) {
                intent = new Intent();
                intent.putExtra("ERROR_TYPE", 1);
                intent.putExtra("ERROR_CODE", 8);
                intent.putExtra("ERROR_DESCRIPTION", "");
            } else {
                intent = new Intent();
                intent.putExtra("ERROR_TYPE", 2);
                intent.putExtra("ERROR_CODE", 6);
                intent.putExtra("ERROR_DESCRIPTION", "");
            }
        }
        this.setResult(-2, intent);
        this.finish();
    }

    @Override
    public void onAuthSuccess(String authCode) {
        if (authCode == null) {
            Intrinsics.checkParameterIsNotNull(authCode, "authCode");
            throw null;
        }
        Timber.d("onAuthSuccess()", new Object[0]);
        Intent result = (new Intent()).putExtra("AUTHORIZATION_CODE", authCode);
        this.setResult(-1, result);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_app_flip);
        NavController controller = Navigation.findNavController((View) ActivityCompat.requireViewById(this, R.id.nav_host_fragment));
        if (controller == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131297025");
        }
        Intrinsics.checkExpressionValueIsNotNull(controller, "Navigation.findNavController(this, viewId)");
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        controller.setGraph(R.navigation.app_flip_nav_graph, intent.getExtras());
    }

    @Override
    public void onAuthFail(int errorType, int errorCode, String errorDescription) {
        if (errorDescription == null) {
            Intrinsics.checkParameterIsNotNull(errorDescription, "errorDescription");
            throw null;
        }
        Timber.e("onAuthFail() " + errorType + " " + errorCode + " " + errorDescription);
        this.setResult(-2, ErrorIntents.buildErrorIntent(errorType, errorCode, errorDescription));
        this.finish();
    }

    public static final Intent createIntent(Activity activity, String clientId) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        if (clientId == null) {
            Intrinsics.checkParameterIsNotNull(clientId, "clientId");
            throw null;
        }
        Intent intent = (new Intent(activity, AppFlipActivity.class)).putExtra("CLIENT_ID", clientId);
        Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(activity, AppFlip\u2026(KEY_CLIENT_ID, clientId)");
        return intent;
    }
}
