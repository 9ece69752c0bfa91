/*
 * Dialog button handler that, whichever button fired, has the given fragment request
 * WRITE_EXTERNAL_STORAGE with code 1001; the answer arrives in that fragment's
 * onRequestPermissionsResult.
 */
package app.editshare;

import android.content.DialogInterface;

public final class StoragePermissionClickListener implements DialogInterface.OnClickListener {

    public final EditShareVideoFragment activity;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
    }

    public StoragePermissionClickListener(EditShareVideoFragment activity) {
        this.activity = activity;
    }

}
