/*
 * Receives delegated-auth outcomes: an auth code on success, or failure as codes or an error
 * object.
 */
package app.flip.nav;

import app.dashboard.model.PulseApiError;

public interface AppFlipResultListener {

    void onAuthFail(int errorType, int errorCode, String errorDescription);

    void onAuthFail(PulseApiError error);

    void onAuthSuccess(String authCode);
}
