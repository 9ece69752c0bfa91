package app.camera.audio;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import androidx.fragment.app.FragmentActivity;

/**
 * Animates a side drawer open and closed and moves it along with drag gestures.
 */
public interface DrawerTransition
{
    String TAG = tag();

    void open(View drawer, View toggle);

    void close(View drawer, View toggle);

    void settle(View drawer, View toggle, View overlay);

    void dragLeft(View drawer, View toggle, float distance);

    void dragRight(View drawer, View toggle, float distance);


    static String tag()
    {
        return "t";
    }

    /**
     * Left-hand drawer: open sits at translationX 0 and closed sits at a negative offset.
     */
    DrawerTransition DEVICE_DRAWER = new DrawerTransition()
    {
        @Override
        public void open(View drawer, View toggle)
        {
            Context context = drawer.getContext();
            toggle.setSelected(true);
            drawer.animate().alpha(1.0F).translationX(0.0F).setDuration(300L).start();
            // The context is cast to CameraViewerActivity, so the drawer must live in that
            // activity.
            ((CameraViewerActivity) context).supportInvalidateOptionsMenu();
        }

        @Override
        public void close(View drawer, View toggle)
        {
            // Example: a 300 px drawer with a 48 px button gives translationX -252, leaving 48 px
            // on screen.
            Context context = drawer.getContext();
            //Push it to the left by all the way, then add the difference of the button width
            //so that the toggle is the only thing showing
            int closedX = -(int) (context.getResources().getDimension(R.dimen.device_drawer_width)
                    - (int) context.getResources().getDimension(R.dimen.device_drawer_button_width));
            //mark the toggle as not selected
            toggle.setSelected(false);
            //keep it visible and slide it to the closed position
            drawer.animate().alpha(1.0F).translationX((float) closedX).setDuration(300).start();
            ((CameraViewerActivity) context).supportInvalidateOptionsMenu();
        }

        @Override
        public void settle(View drawer, View toggle, View overlay)
        {
            Context context = drawer.getContext();
            //threshold: minus half the drawer width
            int midOfScreen = -(int) (context.getResources().getDimension(R.dimen.device_drawer_width) / 2.0F);
            // Example: a 300 px drawer gives a threshold of -150. Any x below it
            // hides the panel and disables the overlay.
            if (drawer.getX() < (float) midOfScreen)
            {
                // Hiding requires the device_drawer id, but the show branch has no id check.
                if (context instanceof CameraViewerActivity && drawer.getId() == R.id.device_drawer)
                {
                    ((CameraViewerActivity) context).hideDevicePanel();
                }
                overlay.setEnabled(false);
            }
            else
            {
                if (context instanceof CameraViewerActivity)
                {
                    ((CameraViewerActivity) context).showDevicePanel();
                }
                overlay.setEnabled(true);
            }
        }

        @Override
        public void dragLeft(View drawer, View toggle, float distance)
        {
            // Only a non-negative distance moves it. The drawer moves left by that amount.
            if (distance < 0.0F)
            {
                return;
            }
            Context context = drawer.getContext();
            float xCoord = drawer.getX();
            //the left limit of the drawer
            int leftLimit = -(int) context.getResources().getDimension(R.dimen.device_drawer_width);
            //We don't want to go past the max in the left direction
            if (drawer.getX() <= (float) leftLimit)
            {
                return;
            }
            //pull it to the left to match the movement
            drawer.setX(xCoord - distance);
        }

        @Override
        public void dragRight(View drawer, View toggle, float distance)
        {
            // Only a non-positive distance moves it, and the drawer moves right by its magnitude.
            // The screen-width cap is checked before the move.
            if (distance > 0.0F)
            {
                return;
            }
            //get the width of the screen in whole pixels, and use that as the right-side cap
            int rightLimit = (int) (float) Resources.getSystem().getDisplayMetrics().widthPixels;
            //do not move it past the right-side cap
            if (drawer.getX() >= (float) rightLimit)
            {
                return;
            }
            //slide it to the right while it follows the movement
            float xCoords = drawer.getX();
            drawer.setX(xCoords + Math.abs(distance));
        }
    };

    /**
     * Right-hand counterpart: open sits at translationX 0 and closed sits at a positive offset.
     */
    DrawerTransition ACTIVITY_DRAWER = new DrawerTransition()
    {
        @Override
        public void open(View drawer, View toggle)
        {
            Context context = drawer.getContext();
            toggle.setSelected(true);
            drawer.animate().alpha(1.0F).translationX(0.0F).setDuration(300L).start();
            // The context must be a FragmentActivity here, otherwise the cast throws.
            ((FragmentActivity) context).supportInvalidateOptionsMenu();
        }

        @Override
        public void close(View drawer, View toggle)
        {
            Context context = drawer.getContext();
            int drawerWidth = (int) context.getResources().getDimension(R.dimen.device_drawer_width);
            int buttonWidth = (int) context.getResources().getDimension(R.dimen.device_drawer_button_width);
            // Example: 300 - 48 = 252, so the drawer slides 252 px right and leaves the button
            // showing.
            int targetX = drawerWidth - buttonWidth;
            toggle.setSelected(false);
            drawer.animate().alpha(1.0F).translationX((float) targetX).setDuration(300).start();
            ((FragmentActivity) context).supportInvalidateOptionsMenu();
        }

        @Override
        public void settle(View drawer, View toggle, View overlay)
        {
            Context context = drawer.getContext();
            // Example: a 1080 px screen and 300 px drawer give 930. Below it the cameras panel is
            // shown, which is the reverse of the device drawer's mapping.
            int midOfScreen = (int) ((float) Resources.getSystem().getDisplayMetrics().widthPixels
                    - context.getResources().getDimension(R.dimen.device_drawer_width) / 2.0F);
            if (drawer.getX() < (float) midOfScreen)
            {
                if (context instanceof CameraViewerActivity)
                {
                    ((CameraViewerActivity) context).showCamerasPanel();
                }
                overlay.setEnabled(false);
            }
            else
            {
                if (context instanceof CameraViewerActivity)
                {
                    ((CameraViewerActivity) context).hideCamerasPanel();
                }
                overlay.setEnabled(true);
            }
        }

        @Override
        public void dragLeft(View drawer, View toggle, float distance)
        {
            if (distance < 0.0F)
            {
                return;
            }
            Context context = drawer.getContext();
            float xCoord = drawer.getX();
            // Example: 1080 - 300 = 780. The drawer stops moving left once x reaches that, checked
            // before each step.
            int leftLimit = (int) ((float) Resources.getSystem().getDisplayMetrics().widthPixels
                    - context.getResources().getDimension(R.dimen.device_drawer_width));
            if (drawer.getX() <= (float) leftLimit)
            {
                return;
            }
            drawer.setX(xCoord - distance);
        }

        @Override
        public void dragRight(View drawer, View toggle, float distance)
        {
            if (distance > 0.0F)
            {
                return;
            }
            //do not let it pass the right edge of the screen
            int rightLimit = (int) (float) Resources.getSystem().getDisplayMetrics().widthPixels;
            if (drawer.getX() >= (float) rightLimit)
            {
                return;
            }
            float xCoord = drawer.getX();
            drawer.setX(xCoord + Math.abs(distance));
        }
    };
}
