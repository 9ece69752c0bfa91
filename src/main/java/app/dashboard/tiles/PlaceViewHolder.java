/*
 * Binds the dashboard's place header: site image, name, security status text and orb. On creation
 * it loads a saved site image whose path PrefsStore keeps under the username plus the site id,
 * then hands the views to the security manager. The camera button opens the AttachmentPicker.
 * showImages displays a large bitmap, asks a NavHeaderHost fragment to refresh its logo, and saves
 * the large and small bitmaps off the main thread. combineBitmaps builds the pair it takes.
 */
package app.dashboard.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.SiteDetails;
import app.device.ui.AttachmentPicker;
import app.device.ui.DisplayConstants;
import app.device.ui.ImageDecoder;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.ui.NavHeaderHost;
import app.ui.TileUtils;
import app.ui.list.DragListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.pelderix.pulse.R;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragListener
{
	private static final String TAG = PlaceViewHolder.class.getSimpleName();

	public final Fragment fragment;
	public final Context context;
	@Nullable
	public final TextView securityStatusView;
	@Nullable
	public final ImageView orbImageView;
	@Nullable
	public final TextView placeNameView;

	@Nullable
	public final ImageView placeImageView;

	public final AttachmentPicker picker;

	private final PrefsStore fileStore;
	private final PulseUserObject dataStore;

	@Nullable
	private NavHeaderHost dashboardFragment = null;

	public PlaceViewHolder(Context context, View itemView, Fragment fragment)
	{
		super(itemView);

		this.context = context;
		this.fragment = fragment;

		placeNameView   = itemView.findViewById(R.id.placeName);
		placeImageView  = itemView.findViewById(R.id.imgview_place);

		securityStatusView = itemView.findViewById(R.id.security_status);

		orbImageView = itemView.findViewById(R.id.imgv_orb);

		ImageView cameraButton = itemView.findViewById(R.id.imgbtn_camera);

		picker = new AttachmentPicker(context, 1000, DisplayConstants.LARGE_BOUNDS);

		dataStore = PulseUserObject.getInstance();

		orbImageView.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		// Only a host that implements NavHeaderHost gets the logo refresh in showImages.
		if (this.fragment instanceof NavHeaderHost) dashboardFragment = (NavHeaderHost)this.fragment;

		fileStore = new PrefsStore(this.context);

		SiteDetails currSite = dataStore.state.site;
		if (currSite != null)
		{
			String key = dataStore.state.username + currSite.id;
			String oldPath = fileStore.readValue(key, null);

			if (oldPath != null)
			{
				File file = new File(oldPath);
				if (file.exists())
				{
					// The file's modification time is the cache signature, so a new image saved at
					// the same path is loaded fresh rather than from Glide's cache.
					RequestOptions options = new RequestOptions().signature(new ObjectKey(String.valueOf(file.lastModified())));
					RequestBuilder<Drawable> request = Glide.with(this.context).asDrawable().load(file);
					request.transition(DrawableTransitionOptions.withCrossFade());
					request.apply(options).into(placeImageView);
				}
			}
		}

		// The views are bound to the security manager whether or not a saved image was found.
		PulseUserObject.getInstance().state.securityManager.bindOrb(placeImageView, orbImageView, securityStatusView, placeNameView);
	}

	@Override
	public void onDragStarted()
	{
		itemView.setBackgroundColor(Color.LTGRAY);
	}

	@Override
	public void onDragFinished()
	{
		itemView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onClick(View v)
	{
		// Only the camera button's id has a case here; the orb shares this listener but has no
		// branch.
		switch (v.getId())
		{
			case R.id.imgbtn_camera:
				String key = dataStore.state.username + dataStore.getCurrentSiteId();
				// The remove option is offered only when a saved image path exists for this user
				// and site.
				boolean removeOption = fileStore.readValue(key, null) != null;
				picker.showSourceDialog(new ActivityResultBridge(this), removeOption);
				break;
		}
	}

	public static Pair<Bitmap, Bitmap> combineBitmaps(Bitmap bitmap)
	{
		// The first bitmap is the original and the second a copy scaled to the thumbnail bounds.
		Bitmap thumb = ImageDecoder.scaleToFit(bitmap, DisplayConstants.THUMBNAIL_BOUNDS);
		return new Pair<>(bitmap, thumb);
	}

	public void showImages(Pair<Bitmap, Bitmap> images)
	{
		String message = "message: " + images;

		final Bitmap largeBitmap = images.first;
		final Bitmap smallBitmap = images.second;

		placeImageView.setImageBitmap(largeBitmap);

		if (dashboardFragment != null)
		{
			dashboardFragment.loadNavHeaderLogo();
		}

		// Saving runs on the io scheduler and its outcome is observed on the main thread, where an
		// error shows the load-error alert.
		Observable
			.fromCallable((Callable<Boolean>) () -> TileUtils.saveTileImages(context, largeBitmap, smallBitmap))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe((Boolean result) ->
				{
					String storedMessage = "Bitmap stored into files: " + String.valueOf(result);
				},
				(Throwable throwable) -> showLoadError(throwable));

	}

	/**
	 * The alert uses fixed string resources, so the throwable's details are not shown to the user.
	 */
	public void showLoadError(Throwable throwable)
	{
		String message = throwable.getMessage();
		TileUtils.showAlertDialog(
			context,
			R.string.error,
			R.string.cannot_retrieve_image,
			R.string.ok,
			R.string.empty, null, null
		);
	}
}
