/*
 * Shows one history event as a clip tile. bind stores the event, shows the clip icon when its tags
 * include "clip" and sets the time text. loadClipImages then fetches the event's large thumbnail
 * with Glide, using the small thumbnail as a quick preview, with both URLs built by joinUrl from
 * the API client's base image URL. A shared listener fades the full image over the preview unless
 * it came from memory, and reloadClipImage clears the Glide request on the image view.
 */
package app.dashboard.tiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.CachedColorDrawable;
import app.dashboard.model.HistoryEventsList;
import app.net.ApiClient;
import app.net.AppHolder;
import app.ui.IntCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import com.pelderix.pulse.R;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;

import rx.Subscription;

public final class ClipViewHolder extends EventHolderBase
{
	public ImageView imageView;
	public View selectableView;

	ApiClient apiClient;
	Context context;
	HistoryEventsList event;
	public Subscription layoutSubscription;

	private ImageView iconView;
	private TextView timeView;

	public ClipViewHolder(View itemView)
	{
		super(itemView);

		context = itemView.getContext();
		apiClient = AppHolder.instance.serviceConfig;

		imageView = itemView.findViewById(R.id.clip_img);
		selectableView = itemView.findViewById(R.id.clip_img_foreground);

		iconView = itemView.findViewById(R.id.clip_icon);
		timeView = itemView.findViewById(R.id.clip_time);

		// Clicks while the holder has no adapter position are dropped. The handler is copied to a
		// local so the null check and the call see the same value.
		itemView.setOnClickListener(v ->
		{
			final int position = getAdapterPosition();
			if (position != RecyclerView.NO_POSITION)
			{
				final IntCallback listener = clickHandler;
				if (listener != null)
				{
					listener.accept(position);
				}
			}
		});
	}

	private static final class ClipLoadListener implements RequestListener<Drawable>
	{
		static final ClipLoadListener INSTANCE = new ClipLoadListener();

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
		{
			// isFirstResource false means an earlier resource, such as the thumbnail, is already
			// shown, so the listener runs the transition itself: none for a memory-cache hit, else
			// a 300 ms cross-fade. For the first resource it returns false, and Glide sets the
			// resource itself without animation, as dontAnimate asks.
			if (!isFirstResource)
			{
				Transition<Drawable> transition = dataSource == DataSource.MEMORY_CACHE
					? NoTransition.get()
					: new DrawableCrossFadeTransition(300, false);
				// The transition's result is returned: true means it set the drawable, so Glide
				// does not set it again, and NoTransition's false leaves Glide to set it. The cast
				// holds for the ImageView target that into(imageView) creates.
				return transition.transition(resource, (Transition.ViewAdapter) target);
			}
			else return false;
		}

		@Override
		public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
		{
			// Returning false lets Glide go on with its usual failure handling.
			return false;
		}
	}

	/**
	 * The image path appended to the base URL, with exactly one slash between them.
	 */
	static String joinUrl(String base, String path)
	{
		// A null or empty base, a null path, or a path already starting with "http" is returned
		// unchanged.
		if (base == null || base.isEmpty() || path == null || path.startsWith("http"))
		{
			return path;
		}
		// Base "img/" with path "/a.jpg" gives "img/a.jpg".
		if (base.endsWith("/") && path.startsWith("/"))
		{
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/"))
		{
			// Base "img" with path "a.jpg" gives "img/a.jpg".
			return base + "/" + path;
		}
		// Exactly one side has the slash here, so plain concatenation gives one slash.
		return base + path;
	}

	public static void logLoadError(Throwable e)
	{
	}

	public void reloadClipImage()
	{
		if (layoutSubscription != null) layoutSubscription.unsubscribe();
		// Glide.with throws for a destroyed Activity, so in that case the clear is skipped.
		if (context instanceof Activity)
		{
			if (!((Activity) context).isDestroyed())
			{
				Glide.with(this.context).clear(imageView);
			}
		}
		else
		{
			Glide.with(this.context).clear(imageView);
		}
	}

	public void loadClipImages()
	{
		int width;
		int height;
		// The placeholder takes the size of the drawable shown before, or else the view's size, so
		// the tile keeps its size while loading. A previous 320x180 image gives a white 320x180
		// placeholder.
		Drawable previousDrawable = imageView.getDrawable();
		if (previousDrawable == null)
		{
			width = imageView.getWidth();
			height = imageView.getHeight();
		}
		else
		{
			width = previousDrawable.getIntrinsicWidth();
			height = previousDrawable.getIntrinsicHeight();
		}
		final CachedColorDrawable placeHolder;
		// ColorDrawables report an intrinsic size of -1 and unmeasured views report 0, and either
		// case gives no placeholder.
		if (width > 0 && height > 0)
		{
			placeHolder = CachedColorDrawable.obtain(Color.WHITE, width, height);
		}
		else
		{
			placeHolder = null;
		}

		// bind must have run first, since the event is read here.
		final String largeThumbUrl = joinUrl(apiClient.baseImageUrl, event.largeThumbUrl);
		final String thumbUrl = joinUrl(apiClient.baseImageUrl, event.thumbUrl);
		RequestOptions thumbOptions = (RequestOptions) new RequestOptions()
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.skipMemoryCache(false)
			.placeholder(placeHolder)
			.signature(new ObjectKey(thumbUrl));

		RequestOptions mediaOptions = (RequestOptions) new RequestOptions()
			.signature(new ObjectKey(largeThumbUrl))
			.placeholder(placeHolder)
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.skipMemoryCache(false);

		RequestBuilder<Drawable> request = Glide.with(context).asDrawable().load(largeThumbUrl);
		RequestBuilder<Drawable> thumbRequest = Glide.with(context).asDrawable().load(thumbUrl);
		// The small thumbnail loads alongside the large image and is shown until the large one
		// arrives. Each request is cached on disk and keyed by its own URL.
		request = request.thumbnail(thumbRequest.apply(thumbOptions));
		RequestBuilder<Drawable> configured = request.apply(mediaOptions);
		// The listener list is replaced with a list holding only the shared listener.
		configured = configured.listener(ClipLoadListener.INSTANCE);
		configured.into(imageView);
	}

	@Override
	public void bind(HistoryEventsList event)
	{

		this.event = event;

		if (event.tags != null && event.tags.contains("clip"))
		{
			iconView.setVisibility(View.VISIBLE);
		}
		else
		{
			iconView.setVisibility(View.GONE);
		}

		timeView.setText(this.event.timeTxt);
	}

	/**
	 * The passed view is not used; this just starts the image load for the bound event.
	 */
	public void onImageLoaded(ImageView iv)
	{
		loadClipImages();
	}
}
