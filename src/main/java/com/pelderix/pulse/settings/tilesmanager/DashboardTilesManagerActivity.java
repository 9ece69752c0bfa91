package com.pelderix.pulse.settings.tilesmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.PulseBaseActivity;
import app.ui.ViewIds;
import app.settings.dashboardtiles.ItemPickerDialog;

import com.pelderix.pulse.R;

import kotlin.Metadata;

import java.util.HashMap;

@Metadata(d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007B\u0005¢\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014¨\u0006\b"}, d2 = {"Lcom/pelderix/pulse/settings/tilesmanager/DashboardTilesManagerActivity;", "Lcom/pelderix/pulse/PulseBaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class DashboardTilesManagerActivity extends PulseBaseActivity
{
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_dashboard_tiles_manager);
        ((ImageView)findCachedView(ViewIds.iv_back_simple)).setOnClickListener((View view) -> finish());
        ((TextView)this.findCachedView(ViewIds.tv_simple_toolbar)).setText(R.string.manage_dashboard_tiles);
        if (this.getSupportFragmentManager().findFragmentById(R.id.flContainer_ASDTM) == null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            final Fragment itemPickerDialog = new ItemPickerDialog();
            transaction.add(R.id.flContainer_ASDTM, itemPickerDialog);
            transaction.commit();
        }
    }

    public static final Intent createIntent(final Context context) {
        return new Intent(context, DashboardTilesManagerActivity.class);
    }

    public HashMap viewCache;


    // Finds a view by id once and keeps it for later lookups.
    public View findCachedView(final int viewId)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        Object viewObject = viewCache.get(viewId);
        View view;
        if (viewObject == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        else
        {
            view = (View)viewObject;
        }
        return view;
    }
}
