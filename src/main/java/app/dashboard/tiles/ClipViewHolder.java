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
import b.c.a.m.l.k_2;
import b.c.a.q.d;
import com.bumptech.glide.request.RequestOptions;
import b.c.a.q.j.f;

import com.pelderix.pulse.R;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Clip event holder that loads a large thumbnail with a smaller thumbnail request attached.
 */
final class ClipViewHolder extends EventHolderBase
{
	ImageView imageView;
	View foregroundView;

	ApiClient apiClient;
	Context context;
	HistoryEventsList event;
	Subscription target;

	private ImageView iconView;
	private TextView timeView;

	ClipViewHolder(View itemView)
	{
		super(itemView);

		context = itemView.getContext();
		apiClient = AppHolder.instance.apiClient;

		imageView = itemView.findViewById(R.id.clip_img);
		foregroundView = itemView.findViewById(R.id.clip_img_foreground);

		iconView = itemView.findViewById(R.id.clip_icon);
		timeView = itemView.findViewById(R.id.clip_time);

		itemView.setOnClickListener(v ->
		{
			// Clicks arriving while the item has no adapter position are dropped; the listener is
			// read once into a local.
			final int p = getAdapterPosition();
			if (p != RecyclerView.NO_POSITION)
			{
				final IntCallback l = actionListener;
				if (l != null)
				{
					l.accept(p);
				}
			}
		});
	}

	/**
	 * Stateless, so one shared instance serves every holder.
	 */
	private static final class ClipLoadListener implements d
	{
		static final ClipLoadListener INSTANCE = new ClipLoadListener();

		@Override
		public boolean a(Object resource, Object model, b.c.a.q.i.h_2 target, b.c.a.m.a dataSource, boolean isFirstResource)
		{
			Drawable drawable = (Drawable) resource;
			// Only results that are not the first resource go through a transition, chosen by
			// whether the source is MEMORY_CACHE.
			if (!isFirstResource)
			{
				f transition = dataSource == b.c.a.m.a.MEMORY_CACHE
					? b.c.a.q.j.e_2.a
					: new b.c.a.q.j.d(300, false);
				return transition.a(drawable, (f.a) target);
			}
			else return false;
		}

		/**
		 * Load failures always return false.
		 */
		@Override
		public boolean a(GlideException e, Object model, b.c.a.q.i.h_2 target, boolean isFirstResource)
		{
			return false;
		}
	}

	static void logLoadError(Throwable e)
	{
	}

	void reloadClipImage()
	{
		// Skipped when the context is a destroyed Activity; any other context always proceeds.
		g.b0.e0.b(target);
		if (context instanceof Activity)
		{
			if (!((Activity) context).isDestroyed())
			{
				c.d(this.context).a(new RequestManager.b_2(imageView));
			}
		}
		else
		{
			c.d(this.context).a(new RequestManager.b_2(imageView));
		}
	}

	private void loadClipImages()
	{
		int width;
		int height;
		Drawable previousDrawable = imageView.getDrawable();
		// Placeholder size comes from the previous drawable's intrinsic size, else the view size;
		// e.g. a previous 640x360 image gives a 640x360 white placeholder.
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
		// Either dimension 0, as before layout, means no placeholder at all.
		if (width > 0 && height > 0)
		{
			placeHolder = CachedColorDrawable.obtain(Color.WHITE, width, height);
		}
		else
		{
			placeHolder = null;
		}

		// Needs bind() to have set event; both URLs are joined with the client's base image URL.
		final String largeThumbUrl = g.b0.e0.a(apiClient.baseImageUrl, event.largeThumbUrl);
		final String thumbUrl = g.b0.e0.a(apiClient.baseImageUrl, event.thumbUrl);
		RequestOptions thumbOptions = (RequestOptions) new RequestOptions()
			.a()
			.a(k_2.a_5)
			.a(false)
			.a(placeHolder)
			.a(new b.c.a.r.c(thumbUrl));

		RequestOptions mediaOptions = (RequestOptions) new RequestOptions()
			.a(new b.c.a.r.c(largeThumbUrl))
			.a(placeHolder)
			.a()
			.a(k_2.a_5)
			.a(false);

		RequestBuilder request = c.d(context).b();
		request.F = largeThumbUrl;
		request.J = true;
		RequestBuilder thumbRequest = c.d(context).b();
		thumbRequest.F = thumbUrl;
		thumbRequest.J = true;
		// The thumbnail request is attached to the main request before the main options are
		// applied.
		request.H = thumbRequest.a(thumbOptions);
		RequestBuilder configured = request.a(mediaOptions);
		configured.G = null;
		// The listener list is replaced with a fresh list holding only the shared listener.
		ArrayList listeners = new ArrayList<>();
		configured.G = listeners;
		listeners.add(ClipLoadListener.INSTANCE);
		configured.a(imageView);
	}

	@Override
	void bind(HistoryEventsList event)
	{

		this.event = event;

		// tags may be null; the icon shows only when tags contain "clip".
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

	void onImageLoaded(ImageView iv)
	{
		loadClipImages();
	}
}
