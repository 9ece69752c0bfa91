/*
 * Shows one clip's large thumbnail under an overlay of share and delete buttons and a top
 * gradient. onCreate reads the event from the arguments, onCreateView builds the view tree in
 * code, and onViewStateRestored starts the Glide load. A successful load starts a three-second
 * timer that hides the controls. Touches on the root view show or hide the controls, and each
 * change is reported to a ControlsVisibilityListener. Deletes go to a DeleteListener, and shares
 * go through a MediaShareController whose receiver is registered in onResume and unregistered in
 * onPause.
 */
package app.editshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dashboard.model.HistoryEventsList;
import app.device.ui.MessageDialogFragment;
import b.a.a.d.analytics.AnalyticsManager;
import app.model.api.envelope.PcsServerObject;
import app.net.ApiClient;
import app.net.AppHolder;
import app.parcel.PulseUserObject;
import app.share.MediaShareController;
import app.share.ShareReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import com.pelderix.pulse.R;
import com.pelderix.pulse.gallery.ClipsOfflineErrorView;
import com.bumptech.glide.load.engine.GlideException;

import app.util.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelderix.pulse.security.NetworkChecker;
import com.pelderix.pulse.utils.RxUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * Shows a clip image with share and delete controls.
 */
public final class VideoClipFragment extends Fragment {
    /**
     * Thumbnail ImageView.
     */
    public ImageView imageView;
    /**
     * HistoryEvent with details.
     */
    public HistoryEventsList historyEvent;
    /**
     * Error view.
     */
    public ClipsOfflineErrorView errorView;
    /**
     * Delete button.
     */
    public ImageView deleteButton;
    /**
     * Share button.
     */
    public ImageView shareButton;
    /**
     * Top gradient view.
     */
    public View gradientView;
    /**
     * Notify Activity about controls visibility.
     */
    public ControlsVisibilityListener controlsListener;

    /**
     * Created in onResume the first time it runs and reused after that; onShareClicked fills in
     * its download settings before starting a download.
     */
    public MediaShareController shareHelper;

    /**
     * Service configuration taken from AppHolder in onCreate; only its baseUrl is read here, as
     * the prefix of the thumbnail URL.
     */
    public ApiClient glideSettings;
    /**
     * Handle delete clicks
     */
    public DeleteListener deleteListener;
    /**
     * Hide controls handler.
     */
    public Subscription hideTimer;
    /**
     * Controls are visible.
     */
    public boolean controlsVisible = true;

    /**
     * Delete Listener interface needed to bind Activities.
     */
    public interface DeleteListener {
        /**
         * Clip should be deleted.
         * @param clip clip to be deleted
         */
        void onClipDeleted(HistoryEventsList clip);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // A parent fragment that implements the interface takes priority over the host context as
        // the visibility listener. The delete listener comes only from the context, so it stays
        // null when the host does not implement DeleteListener.
        if (getParentFragment() instanceof ControlsVisibilityListener) {
            controlsListener = (ControlsVisibilityListener) getParentFragment();
        } else if (ctx instanceof ControlsVisibilityListener) {
            controlsListener = (ControlsVisibilityListener) ctx;
        }
        if (ctx instanceof DeleteListener) {
            deleteListener = (DeleteListener) ctx;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires an arguments bundle holding the event under HISTORY_EVENT; loadImage, the
        // delete-button check and the share path all read this field later.
        historyEvent = args.getParcelable("HISTORY_EVENT");
        glideSettings = AppHolder.instance.serviceConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The root FrameLayout stacks three layers in the order they are added: the thumbnail, the
        // centred error view, and the controls layout on top.
        FrameLayout cover = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cover.addView(imageView);

        errorView = new ClipsOfflineErrorView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        errorView.setLayoutParams(layoutParams);
        PulseUserObject pulseUserObject = PulseUserObject.getInstance();
        // The support text depends on the partner of the selected server. With no selected server
        // the partner is null, so the default string is used.
        PcsServerObject serverObject = pulseUserObject.state.selectedServerObject;
        String partner = serverObject == null ? null : serverObject.partner;
        boolean isADTCA = "adtca".equals(partner);
        if (isADTCA) {
            errorView.setSupporNumberText(R.string.clips_step_call_support_ca);
        } else {
            errorView.setSupporNumberText(R.string.clips_step_call_support);
        }
        errorView.setTryAgainClickListener(v -> {
            // Retries only when connected: it clears the old drawable, fades the error out and the
            // image in, then reloads. When offline it only shows a toast, and the error view stays
            // visible.
            if (NetworkChecker.getInstance(getContext()).isConnected()) {
                imageView.setImageDrawable(null);
                errorView.animate().alpha(0.0f).start();
                imageView.animate().alpha(1.0f).start();
                loadImage();
            } else {
                Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        });
        // Starts fully transparent. The image and the error view are swapped by fading their
        // alpha, not by changing visibility, and loadImage's failure callback fades this view in.
        errorView.setAlpha(0.0f);
        cover.addView(errorView);

        RelativeLayout controlsContent = new RelativeLayout(context);
        controlsContent.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        gradientView = new View(context);
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gradientView.setLayoutParams(viewLayoutParams);
        gradientView.setBackgroundResource(R.drawable.clip_top_gradient);
        controlsContent.addView(gradientView);

        shareButton = new ImageView(context);
        deleteButton = new ImageView(context);

        Resources resources = getResources();
        // Both buttons use the same square size and margin. Share keeps the default top-left
        // position, while delete is aligned to the parent's right edge.
        int bSize = resources.getDimensionPixelSize(R.dimen.share_button_size);
        int bMargin = resources.getDimensionPixelSize(R.dimen.share_button_margin);
        RelativeLayout.LayoutParams layoutParamsShare = new RelativeLayout.LayoutParams(
                bSize, bSize
        );
        layoutParamsShare.setMargins(bMargin, bMargin, bMargin, bMargin);

        shareButton.setLayoutParams(layoutParamsShare);
        shareButton.setImageResource(R.drawable.ic_share_white);
        controlsContent.addView(shareButton);
        shareButton.setOnClickListener(this::onShareClicked);

        RelativeLayout.LayoutParams layoutParamsDelete = new RelativeLayout.LayoutParams(
                bSize, bSize
        );
        layoutParamsDelete.setMargins(bMargin, bMargin, bMargin, bMargin);

        deleteButton.setLayoutParams(layoutParamsDelete);
        deleteButton.setImageResource(R.drawable.delete_media);
        layoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        controlsContent.addView(deleteButton);
        // Delete is offered only for events that have a device id. Otherwise the button is
        // invisible and gets no click listener, but it still takes up its place in the layout.
        if (historyEvent != null && historyEvent.deviceId != null) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this::onDeleteClicked);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        cover.addView(controlsContent);

        return cover;
    }

    @Override
    public void onDestroyView() {
        errorView = null;
        imageView = null;
        // Cancels any pending hide so the timer cannot run hideControls after the view has been
        // torn down.
        RxUtils.unsubscribe(hideTimer);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        controlsListener = null;
        deleteListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Unregisters the share receiver that onResume registered and clears the reference, so a
        // second pause without a resume skips the unregister call.
        MediaShareController controller = shareHelper;
        Activity activity = controller.activity;
        if (activity != null) {
            ShareReceiver receiver = controller.receiver;
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
                controller.receiver = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The controller is created once and kept. Its receiver is registered again on every
        // resume, which pairs with the unregister in onPause.
        if(shareHelper == null) {
            shareHelper = new MediaShareController(getActivity());
        }

        shareHelper.registerReceiver();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records, for each gesture, whether the controls were visible at ACTION_DOWN. Later
        // events of the same gesture use this snapshot, because controlsVisible changes partway
        // through the gesture.
        AtomicBoolean touchInterceptionRequest = new AtomicBoolean();
        view.setOnTouchListener((vw, e) -> {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchInterceptionRequest.set(controlsVisible);
            }
            // The gesture began with the controls shown: the press cancels the auto-hide timer,
            // and the release or cancel hides the controls at once.
            if (touchInterceptionRequest.get()) {
                if (action == MotionEvent.ACTION_DOWN) {
                    RxUtils.unsubscribe(hideTimer);
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    RxUtils.unsubscribe(hideTimer);
                    hideControls();
                }
                // Returning true consumes every event, so the rest of the gesture keeps coming to
                // this listener.
                return true;
            }
            // The gesture began with the controls hidden: the press shows them and notifies the
            // listener, and the release schedules a new hide. For example, tapping hidden controls
            // shows them, and they hide again three seconds after the finger lifts.
            if (action == MotionEvent.ACTION_DOWN) {
                RxUtils.unsubscribe(hideTimer);
                controlsVisible = true;
                shareButton.animate().alpha(1.0f).translationY(0.0f).start();
                deleteButton.animate().alpha(1.0f).translationY(0.0f).start();
                gradientView.setVisibility(View.VISIBLE);
                if (controlsListener != null) {
                    controlsListener.onControlsVisibilityChanged(true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                RxUtils.unsubscribe(hideTimer);
                scheduleHide();
            }
            return true;
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Loading starts once the view tree exists. The listener is told that the controls start
        // visible, which matches controlsVisible being true at first.
        loadImage();
        if (controlsListener != null) {
            controlsListener.onControlsVisibilityChanged(true);
        }
    }

    /**
     * Hides the share and delete buttons.
     */
    public void hideButtons() {
        deleteButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Hide controls.
     */
    public final void hideControls() {
        controlsVisible = false;
        // Each button fades out while moving up by its own height, so it ends just above its
        // laid-out place. The touch handler reverses this with alpha 1 and translationY 0.
        shareButton.animate().alpha(0.0f).translationY(-shareButton.getHeight()).start();
        deleteButton.animate().alpha(0.0f).translationY(-deleteButton.getHeight()).start();
        gradientView.setVisibility(View.GONE);
        if (controlsListener != null) {
            controlsListener.onControlsVisibilityChanged(false);
        }
    }

    /**
     * Schedule hide action.
     */
    public final void scheduleHide() {
        // The new subscription simply overwrites hideTimer, which is why the touch handler
        // unsubscribes before calling this. The delay counts on the io scheduler, and hideControls
        // runs on the main thread.
        hideTimer = Observable.timer(3L, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    hideControls();
                });
    }

    /**
     * Load the clip image from network.
     */
    public final void loadImage() {
        // The request uses immediate priority and caches both the source and the transformed
        // images on disk. The URL is the configured base URL joined with the event's large
        // thumbnail path.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder requestBuilder = Glide.with(this)
                .load(StringUtils.joinUrl(glideSettings.baseUrl, historyEvent.largeThumbUrl))
                .apply(requestOptions);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        RequestListener newTarget = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                             DataSource dataSource, boolean isFirstResource) {
                // The first successful image starts the auto-hide, so the controls stay up for
                // three seconds after the thumbnail appears.
                scheduleHide();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target,
                             boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not pass it to the
                // target. Instead the image fades out and the error view, with its retry button,
                // fades in.
                imageView.animate().alpha(0.0f).start();
                errorView.animate().alpha(1.0f).start();
                return true;
            }
        };
        requestBuilder.listener(newTarget);
        requestBuilder.into(imageView);
    }

    public final void onShareClicked(View v) {
        AnalyticsManager.getInstance().logEvent("media_share",
                "share_click",
                "share_image",
                1L);

        // When offline, an alert is shown and nothing is downloaded. When online, the controller
        // is set up as an image download named after the event's timestamp plus .png, so ts 12345
        // gives 12345.png, and then started. Nothing happens if onResume has not created the
        // controller yet.
        boolean isNetInfoConnect = NetworkChecker.getInstance(getContext()).isConnected();
        if (!isNetInfoConnect) {
            String title = getString(R.string.share_dialog);
            String message = getString(R.string.please_check_internet);
            MessageDialogFragment alert =
                MessageDialogFragment.newInstance(getString(R.string.share_image), title, R.drawable.ic_share_file, message);
            alert.show(getFragmentManager(), "custom_alert_dialogs");
        }
        else {
            MediaShareController controller = shareHelper;
            if (controller != null) {
                HistoryEventsList event = historyEvent;
                String url = event.largeThumbUrl;
                String ts = event.ts;
                controller.isImage = true;
                controller.isVideo = false;
                controller.resolveDownloadUrl(url);
                controller.fileName = ts + ".png";
                controller.startDownload();
            }
        }
    }

    public final void onDeleteClicked(View v) {
        AnalyticsManager.getInstance().logEvent("media_delete",
                "delete_click",
                "delete_image",
                1L);

        // Hands the event to the host's delete listener. The button only has this handler when the
        // event has a device id.
        deleteListener.onClipDeleted(historyEvent);
    }
}
