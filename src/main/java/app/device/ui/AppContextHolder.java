/*
 * Keeps only the application context of whatever context is passed in.
 */
package app.device.ui;

import android.content.Context;

public class AppContextHolder {
    public Context appContext;

    public AppContextHolder(Context context) {
        appContext = context.getApplicationContext();
    }
}
