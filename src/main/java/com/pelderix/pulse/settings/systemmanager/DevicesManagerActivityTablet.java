package com.pelderix.pulse.settings.systemmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.devices.manager.DevicesManagerFragment;

import com.pelderix.pulse.R;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007B\u0005¢\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014¨\u0006\b"}, d2 = {"Lcom/pelderix/pulse/settings/systemmanager/DevicesManagerActivityTablet;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DevicesManagerActivityTablet extends AppCompatActivity
{
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.devices_manager_activity);
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.flContainerDMA, new DevicesManagerFragment()).commitNow();
        }
        final TextView textView = this.findViewById(R.id.tv_simple_toolbar);
        final ImageView imageView = this.findViewById(R.id.iv_back_simple);
        textView.setText(R.string.settings_manage_devices);
        imageView.setOnClickListener((View view) -> finish());
    }

    public static final Intent createIntent(final Context context) {
        return new Intent(context, DevicesManagerActivityTablet.class);
    }
}
