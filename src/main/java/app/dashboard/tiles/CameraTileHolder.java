/*
 * Binds one camera tile in a RecyclerView. It finds the image, name and offline-troubleshooting
 * views, and draws the tile image as a three-layer LayerDrawable of base, icon and top layer.
 * applyPlaceholders passes fresh gray and transparent copies and the size-specific placeholder
 * icon to applyLayers. applyLayers places the icon with a DrawableTransform against the image
 * view's bounds, waiting for the first layout when the view has no width yet, and hands the result
 * to setLayers. The public item field must be set before applyPlaceholders or setLayers runs,
 * since both read its id.
 */
package app.dashboard.tiles;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.R;
import com.pelderix.pulse.detailpages.CameraDetailsOfflineView;

import app.device.ui.ViewObservables;

import rx.Observable;

public class CameraTileHolder extends RecyclerView.ViewHolder
{
	/**
	 * LAYER_BASE is the same instance in every holder's layers; applyPlaceholders lays copies of
	 * the gray and transparent ones, as a drawable keeps the bounds of one tile only.
	 */
	public static final Drawable LAYER_BASE = new ColorDrawable(0xff000000);
	private static final Drawable grayDrawable = new ColorDrawable(Color.parseColor("#f1f1f1"));
	private static final Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
	
	/**
	 * Keeps the icon at its intrinsic size and centers it by insetting each side with half the
	 * spare room. For 300x200 bounds and a 100x50 icon, dw = 100 and dh = 75.
	 */
	static final DrawableTransform CENTER_INSET = (drawable, bounds) ->
	{
		RectF drawableBounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		int dw = Math.round(Math.abs((bounds.width() - drawableBounds.width()) / 2));
		int dh = Math.round(Math.abs((bounds.height() - drawableBounds.height()) / 2));
		return new PaddedInsetDrawable(drawable, dw, dh, dw, dh);
	};

	/**
	 * Scales the drawable to fit inside the bounds, keeping its aspect ratio and centering it,
	 * then turns the gaps between the mapped rect and the bounds into insets. For a 100x50
	 * drawable in 300x300 bounds the scale is 3 and the mapped rect is 0,75,300,225, so the insets
	 * are 0, 75, 0, 75.
	 */
	public static final DrawableTransform LAYER_TOP = (drawable, bounds) ->
	{
		RectF drawableBounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setRectToRect(drawableBounds, bounds, Matrix.ScaleToFit.CENTER);
		RectF transformed = new RectF(drawableBounds);
		matrix.mapRect(transformed);
		int left = Math.round(Math.abs(bounds.left - transformed.left));
		int top = Math.round(Math.abs(bounds.top - transformed.top));
		int right = Math.round(Math.abs(bounds.right - transformed.right));
		int bottom = Math.round(Math.abs(bounds.bottom - transformed.bottom));
		return new PaddedInsetDrawable(drawable, left, top, right, bottom);
	};
	
	public final ImageView cameraView;
	public final TextView nameView;
	public final ViewGroup troubleOverlay;
	public final CameraDetailsOfflineView troubleshootView;
	
	public final int nameColor;
	final int colorDarkGrey;
	
	public final Drawable overlay;
	private final Drawable placeholderDrawable;
	
	public DeviceItem item;

	@Nullable
	public CameraClickListener clickListener;
	
	private final boolean isLarge;

	/**
	 * showDescriptionText sets the troubleshooting view's description visibility once, and isLarge
	 * picks the large or small placeholder icon.
	 */
	public CameraTileHolder(View itemView, boolean showDescriptionText, boolean isLarge)
	{
		super(itemView);
		itemView.getContext().getClass().getSimpleName();
		cameraView = itemView.findViewById(R.id.bgImage);
		nameView = itemView.findViewById(R.id.cameraName);
		troubleOverlay = itemView.findViewById(R.id.flCameraOfflineContainer);
		troubleshootView = itemView.findViewById(R.id.cdofOfflineView);
		troubleshootView.setDescriptionVisibility(showDescriptionText ? View.VISIBLE : View.GONE);
		this.isLarge = isLarge;
		
		Context context = itemView.getContext();
		
		// nameColor keeps the white name color for callers, while applyPlaceholders switches the
		// name to colorDarkGrey.
		nameColor = ContextCompat.getColor(context, R.color.colorWhite);
		colorDarkGrey = itemView.getContext().getColor(R.color.colorDarkGrey);
		
		overlay = context.getDrawable(R.drawable.foreground_camera_tile_dim);
		if (isLarge)
		{
			placeholderDrawable = context.getDrawable(R.drawable.ic_camera_placeholder_large);
		}
		else
		{
			placeholderDrawable = context.getDrawable(R.drawable.ic_camera_placeholder_small);
		}
	}
	
	/**
	 * The source view is not used, and without a listener the click does nothing; otherwise the
	 * listener gets the holder's current adapter position.
	 */
	@UiThread
	public void onCameraClicked(DeviceItem camera, View source)
	{
		if (clickListener != null)
		{
			int position = getAdapterPosition();
			clickListener.onClick(position, camera);
		}
	}
	
	public void setNameColor(int nameColor)
	{
		nameView.setTextColor(nameColor);
	}
	
	public void applyPlaceholders()
	{
		boolean large = isLarge;
		String cameraId = item.id;
		applyLayers(grayDrawable.getConstantState().newDrawable(), placeholderDrawable,
			transparentDrawable.getConstantState().newDrawable(), CENTER_INSET);
		
		setNameColor(colorDarkGrey);
	}
	
	/**
	 * Runs the placement at once when cameraView already has a width. Otherwise it defers until
	 * the view's first layout and uses the laid-out size as the bounds.
	 */
	public void applyLayers(@NonNull Drawable base, @NonNull final Drawable icon, Drawable third, DrawableTransform iconPlacement)
	{
		// take(1) reacts to the first layout only, and takeUntil drops the work if the view is
		// detached before that layout happens.
		if (cameraView.getWidth() == 0)
		{
			// wait for the first layout pass to know the view bounds
			ViewObservables.layouts(cameraView)
				.mergeWith(Observable.empty())
				.take(1)
				.takeUntil(ViewObservables.detaches(cameraView))
				.map(this::viewBounds)
				.subscribe((RectF bounds) ->
				{
					Drawable transformer = iconPlacement.transform(icon, bounds);
					setLayers(base, transformer, third);
				});
		}
		else
		{
			// These are the same bounds viewBounds builds: the origin at 0,0, sized to the view.
			RectF bounds = new RectF(0f,
				0f,
				cameraView.getWidth(),
				cameraView.getHeight());
			Drawable transformer = iconPlacement.transform(icon, bounds);
			setLayers(base, transformer, third);
		}
	}
	
	private RectF viewBounds(View v)
	{
		return new RectF(0f, 0f, v.getWidth(), v.getHeight());
	}
	
	/**
	 * Layers stack base at the bottom, then the icon, then third on top. The inset icon's
	 * intrinsic size adds up to the bounds it was placed in, so FIT_XY stretches the stack to the
	 * view and leaves the icon where the transform put it.
	 */
	private void setLayers(Drawable base, Drawable icon, Drawable third)
	{
		String cameraId = item.id;
		cameraView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base, icon, third});
		cameraView.setImageDrawable(layerDrawable);
	}
	
	public interface DrawableTransform
	{
		Drawable transform(Drawable drawable, RectF bounds);
	}
	
	public interface CameraClickListener
	{
		@UiThread
		void onClick(int position, DeviceItem camera);
	}

	/**
	 * getPadding returns false without filling the rect, so the insets only position the icon.
	 * They are not reported as padding that a containing LayerDrawable could apply to the layers
	 * above it.
	 */
	public static final class PaddedInsetDrawable extends InsetDrawable
	{
		private PaddedInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom)
		{
			super(drawable, insetLeft, insetTop, insetRight, insetBottom);
		}
		
		@Override
		public boolean getPadding(Rect padding)
		{
			return false;
		}
	}
}
