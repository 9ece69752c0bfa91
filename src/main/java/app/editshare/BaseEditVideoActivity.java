package app.editshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

/**
 * Activity that hosts the video edit fragment.
 */
@Metadata(d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\b"}, d2 = {"Lcom/pelderix/pulse/gallery/BaseEditVideoActivity;", "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public abstract class BaseEditVideoActivity
        extends PulseBaseActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_edit_video);
        String videoPath = null;
        Intent intent = this.getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("VideoPath");
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "supportFragmentManager.beginTransaction()");
        if (EditShareVideoFragment.Companion == null) {
            throw null;
        }
        Fragment fragment = new EditShareVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("VideoFilePath", videoPath);
        fragment.setArguments(arguments);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        ((ImageView)this.getCachedView(ViewIds.back)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                BaseEditVideoActivity.this.finish();
            }
        });
    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view != null) return view;
        view = findViewById(id);
        viewCache.put(id, view);
        return view;
    }
}
