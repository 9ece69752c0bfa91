package app.device.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.pelderix.pulse.R;

import kotlin.Metadata;

import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0014R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\f", d2 = {"Lcom/pelderix/pulse/utils/DBCOfflineDialog;",
        "Landroid/app/Dialog;", "activity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "getActivity",
        "()Landroid/app/Activity;", "setActivity", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;",
        "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DBCOfflineDialog extends Dialog {
    public Activity activity;

    public DBCOfflineDialog(Activity activity) {
        super(requireActivity(activity));
        this.activity = activity;
    }

    // Null check that has to run before the super constructor.
    private static Activity requireActivity(Activity activity) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Timber.d("onCreate()");
        super.onCreate(bundle);
        setContentView(R.layout.layout_dbc_offline);
        ((TextView) findViewById(R.id.more_info)).setOnClickListener(new DBCOfflineDialogClickListener(0, this));
        ((TextView) findViewById(R.id.got_it)).setOnClickListener(new DBCOfflineDialogClickListener(1, this));
    }
}
