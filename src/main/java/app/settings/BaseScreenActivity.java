/*
 * Base for the settings and information screens. While one of these screens is visible, it
 * registers itself as the security tile's context. It gives that context up when it stops. After
 * each layout is set, it also removes the window's theme background.
 */
package app.settings;

import android.os.Bundle;

import app.ui.PulseBaseActivity;
import app.parcel.PulseUserObject;
import app.security.tile.SecurityTile;

/**
 * Base activity to display a screen with settings/information.
 *
 */
public abstract class BaseScreenActivity extends PulseBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        SecurityTile securityTile = PulseUserObject.getInstance().state.securityManager;
        // The context is cleared only if it still points to this activity. A newer screen that
        // resumed before this one stopped has already registered itself, and it keeps that
        // registration.
        if (securityTile.context == this) {
            securityTile.context = null;
        }
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();

        // signal this page is currently visible
        PulseUserObject.getInstance().state.securityManager.registerContext(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Removes the theme's window background, so only what the layout itself draws is shown
        // behind the content.
        getWindow().setBackgroundDrawable(null);
    }

}
