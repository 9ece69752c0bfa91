package app.editshare;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import app.dashboard.model.HistoryEventsList;
import app.dashboard.model.User;
import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.util.StringUtils;

import java.io.File;

/**
 * In-storage clips File resolver.
 */
public interface ClipFileResolver {

    File getClipFile(Context context, HistoryEventsList clip);

    ClipFileResolver DEFAULT = new ClipFileResolver() {
        /**
         * Provides the clip File by its HistoryEvent.
         * File may point at non-existent object.
         *
         * @param context used to acquire data
         * @param clip particular HistoryEvent
         * @return File inside the "clips" folder of the external cache
         */
        public File getClipFile(Context context, HistoryEventsList clip) {
            PulseUserObject pulseUserObject = PulseUserObject.getInstance();
            User user = pulseUserObject.state.user;
            // Without a user, the user id part of the key is empty.
            String userId = user != null ? user.userId : "";
            String siteId = pulseUserObject.getCurrentSiteId();
            String key = StringUtils.join("_", userId, siteId, clip.ts);
            SecurePrefs securePrefs = SecurePrefs.getInstance();
            byte[] encrypted = securePrefs.encrypt(key.getBytes());
            // Base64 output can contain '/', '+' and line breaks, so Uri.encode escapes them
            // before the result is used as a file name.
            String fileName = Uri.encode(Base64.encodeToString(encrypted, 0));
            File cacheDir = context.getApplicationContext().getExternalCacheDir();
            // The "clips" directory is not created here.
            File dir = new File(cacheDir, "clips");
            return new File(dir, fileName);
        }
    };

}
