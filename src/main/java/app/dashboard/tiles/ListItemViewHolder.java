package app.dashboard.tiles;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.drawer.CameraHelper;
import app.device.ui.DeviceState;
import app.device.ui.CollectionsKt;
import app.ui.StreamHost;
import app.ui.list.ClickListener;
import app.ui.list.DragListener;

import com.pelderix.pulse.R;

import rx.Subscription;

/**
 * Camera list item: drag highlight, pause streams on primary action, resume on secondary.
 */
public final class ListItemViewHolder extends RecyclerView.ViewHolder implements DragListener, ClickListener
{
	public DragCallbacks callbacks = null;

	public ListItemViewHolder(View itemView, String code)
	{
		super(itemView);

		Context context = itemView.getContext();
		if (context != null)
		{
			Resources res = context.getResources();

			CameraHelper.getAspectRatio();

			int margin = res.getDimensionPixelSize(R.dimen.card_layout_padding) * 2;
			int extraHeight = res.getDimensionPixelSize(R.dimen.dashboard_camera_list_margin_top);
			int elevation = res.getDimensionPixelSize(R.dimen.card_elevation);
			int width = DeviceState.getInstance().getScreenWidth();

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			// 16:9 preview height plus paddings
			int height = Math.round((width * 0.5625F) + margin + extraHeight + elevation);
			itemView.setMinimumHeight(height);
			itemView.setLayoutParams(params);
		}
		// Assigned even when the context is null; the drag callbacks use it.
		this.rootView = itemView;
	}

	@Override
	public void onDragFinished()
	{
		rootView.setBackground(null);
	}

	@Override
	public void onDragStarted()
	{
		rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.background_tile_drag));
	}

	final View rootView;

	/**
	 * The casts assume CameraListCallbacks and CameraListHost. Streams are stopped and views
	 * cleared first; deactivation runs only when active, with deactivated set before
	 * onDeactivated.
	 */
	public void releaseHost()
	{
		if(callbacks != null)
		{
			CameraListCallbacks.Listener listener = ((CameraListCallbacks) callbacks).listener;
			if (listener != null)
			{
				StreamHost host = (CameraListHost) listener;
				host.stopStreams();
				host.clearStreamViews();
				g.b0.e0.b(host.subscription);
				g.b0.e0.b((Subscription) null);
				if (host.active)
				{
					host.deactivated = true;
					host.onDeactivated();
					host.active = false;
				}
			}
		}
	}

	@Override
	public void onPrimaryAction()
	{
		if (callbacks != null)
		{
			CameraListCallbacks cameraCallbacks = (CameraListCallbacks) callbacks;
			// Pausing needs a current camera and a non-empty camera list.
			if (cameraCallbacks.current != null && !CollectionsKt.isEmpty(cameraCallbacks.cameras))
			{
				CameraListCallbacks.Listener listener = cameraCallbacks.listener;
				if (listener != null)
				{
					((CameraListHost) listener).pauseStreams();
				}
			}
		}
	}

	@Override
	public void onSecondaryAction()
	{
		if (callbacks != null)
		{
			// Resuming has no current-camera or list check.
			CameraListCallbacks.Listener listener = ((CameraListCallbacks) callbacks).listener;
			if (listener != null)
			{
				((CameraListHost) listener).resumeStreams();
			}
		}
	}

	public interface DragCallbacks
	{
	}
}
