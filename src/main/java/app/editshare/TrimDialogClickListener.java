package app.editshare;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Buttons of the question asked after a trim: button 0 ("No") shares the trimmed clip as it is,
 * button 1 ("Yes") saves it to the shared video collection first, asking for the storage
 * permission when it is missing.
 */
public final class TrimDialogClickListener implements DialogInterface.OnClickListener {
    public final int button;
    public final Fragment host;

    public TrimDialogClickListener(int button, Fragment host) {
        this.button = button;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditShareVideoFragment fragment = (EditShareVideoFragment) host;
        if (button == 0) {
            EditShareVideoFragment.shareVideo(fragment);
        } else if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            fragment.copyVideoToExternalStorage();
        } else {
            new StoragePermissionClickListener(fragment).onClick(dialog, which);
        }
    }
}
