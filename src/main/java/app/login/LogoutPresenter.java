/*
 * Reports logout outcomes to analytics as logout events labelled rest_client_success or
 * rest_client_fail. It holds a context and the shared service controller, but neither handler uses
 * them.
 */
package app.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dashboard.model.LogoutObject;
import app.dashboard.model.PulseApiError;
import b.a.a.d.analytics.AnalyticsManager;
import app.service.UpdateModelServiceController;

import rx.Subscription;

/**
 * Reports logout outcomes to analytics; the view is nullable and logoutSubscriber is not set
 * here.
 */
public final class LogoutPresenter {

    public final UpdateModelServiceController sessionTracker = UpdateModelServiceController.INSTANCE;
    @Nullable
    public Context view;
    @Nullable
    public Subscription logoutSubscriber;

    public LogoutPresenter(@NonNull Context context) {
        this.view = context;
    }

    public void onLogoutSuccess(LogoutObject result) {
        AnalyticsManager.getInstance().logEvent("logout", "rest_client_success", "success", 1L);
    }

    /**
     * Wraps the throwable in a PulseApiError and logs its formatted details as the event label, so
     * each failure is recorded with its own error details.
     */
    public void onLogoutError(Throwable t) {
        PulseApiError pulseApiError = new PulseApiError(t);
        final String errorCode = pulseApiError.formatDetails();

        AnalyticsManager.getInstance().logEvent("logout", "rest_client_fail", pulseApiError.formatDetails(), 1L);
    }
}
