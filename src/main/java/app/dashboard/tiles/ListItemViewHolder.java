/*
 * Holds one camera list row and links its drag and click callbacks to video streaming. The row's
 * minimum height leaves room for a 16:9 preview across the screen width. The actions reach a
 * stream only when callbacks is a CameraDashboardFragment whose detail callbacks are a
 * CameraFragment. Then the primary action pauses the stream, the secondary action resumes it, and
 * releaseHost pauses it and drops its stream queue.
 */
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
import app.ui.CameraFragment;
import app.ui.list.ClickListener;
import app.ui.list.DragListener;

import com.pelderix.pulse.R;


public final class ListItemViewHolder extends RecyclerView.ViewHolder implements DragListener, ClickListener
{
	/**
	 * While null, the click actions and releaseHost do nothing.
	 */
	public DragCallbacks callbacks = null;

	public ListItemViewHolder(View itemView, String code)
	{
		super(itemView);

		Context context = itemView.getContext();
		// Without a context the row keeps its layout as inflated, but rootView is still set.
		if (context != null)
		{
			Resources res = context.getResources();

			CameraHelper.getAspectRatio();

			// For a 1080-pixel screen width, padding 8, top margin 12 and elevation 4: 1080 ×
			// 0.5625 = 607.5, plus 16 + 12 + 4 gives 639.5, which rounds to 640.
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
		this.rootView = itemView;
	}

	@Override
	public void onDragFinished()
	{
		// Removing the background clears the highlight set in onDragStarted.
		rootView.setBackground(null);
	}

	@Override
	public void onDragStarted()
	{
		rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.background_tile_drag));
	}

	final View rootView;

	/**
	 * The callbacks are the CameraDashboardFragment that owns the camera tile, and its video
	 * fragment is a CameraFragment. Returns null while either is missing.
	 */
	private CameraFragment videoFragment()
	{
		if (callbacks instanceof CameraDashboardFragment)
		{
			CameraDashboardFragment.DashboardCallbacks detail = ((CameraDashboardFragment) callbacks).detailCallbacks;
			if (detail instanceof CameraFragment)
			{
				return (CameraFragment) detail;
			}
		}
		return null;
	}

	/**
	 * Stops the video fragment's stream when the tile is released; the fragment keeps its device
	 * so a later resume starts over.
	 */
	public void releaseHost()
	{
		CameraFragment host = videoFragment();
		if (host != null)
		{
			host.pauseStreaming();
			host.streamQueue = null;
		}
	}

	@Override
	public void onPrimaryAction()
	{
		CameraFragment host = videoFragment();
		if (host != null)
		{
			CameraDashboardFragment cameraCallbacks = (CameraDashboardFragment) callbacks;
			// Streaming is paused only when the fragment has a device and the dashboard's camera
			// list is not empty.
			if (host.device != null && CollectionsKt.isNotEmpty(cameraCallbacks.cameras))
			{
				host.pauseStreaming();
			}
		}
	}

	@Override
	public void onSecondaryAction()
	{
		CameraFragment host = videoFragment();
		if (host != null)
		{
			host.resumeStreaming();
		}
	}

	public interface DragCallbacks
	{
	}
}
