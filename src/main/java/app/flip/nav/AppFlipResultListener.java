package app.flip.nav;

import com.pelderix.icontrol.api2.json.entity.PulseAPIError;

public interface AppFlipResultListener {

    void onAcsDelegatedAuthError(int errorType, int errorCode, String errorDescription);

    void onAcsDelegatedAuthFail(PulseAPIError error);

    void onAcsDelegatedAuthSuccess(String authCode);
}
