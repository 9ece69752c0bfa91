/*
 * Runs a full-screen camera viewer. It resolves the selected camera, hosts its video fragment, and
 * lays a top bar, a row of control buttons and two side drawers (device controls and camera list)
 * over it; the drawers open and close through knobs, swipes and taps. Shared booleans such as
 * devicePanelShown, camerasPanelShown, panelsHidden, recording and finishing hold the overlay
 * state, and most show and hide methods both read and write them, so the order of calls matters.
 * Recording plays an animation that stops only after a three-second timer has fired and an action
 * has been pushed into dismissSubject. On rotation the top bar and control panel are inflated
 * again, and every view reference and listener is bound again.
 */
package com.pelderix.pulse.camera_viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.AppHolder;
import app.net.ApiClient;
import app.command.parameter.ActionCommand;
import app.dashboard.model.CameraGroup;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import app.ui.ArmPopupDialog;
import app.ui.PulseBaseActivity;
import app.ui.CameraFragment;
import app.ui.TileUtils;
import app.apptentive.ApptentiveHelper;
import app.camera.audio.CameraAudioFragment;
import app.camera.audio.CameraListFragment;
import app.camera.audio.DrawerTransition;
import app.camera.audio.NoOpCameraCallback;
import app.camera.audio.NoOpDrawerCallback;
import app.device.drawer.CameraHelper;
import app.device.drawer.DeviceDrawerFragment;
import app.device.drawer.DoorbellController;
import app.core.ui.doorbell.controls.ButtonController;
import app.core.ui.doorbell.controls.PanelController;
import app.core.ui.doorbell.controls.StatusController;
import app.doorbell.ui.CurtainFragment;
import app.doorbell.ui.ToastFragment;
import app.navigation.NavigatorHolder;
import app.security.tile.SecurityTile;
import app.parcel.PulseUserData;
import app.parcel.PulseUserObject;
import app.device.ui.CollectionsKt;
import app.device.ui.DeviceState;
import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;
import com.pelderix.pulse.TouchRelativeLayout;
import com.apptentive.android.sdk.Apptentive;

import com.pelderix.pulse.utils.RxUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Receives camera group updates through onChanged, clicks from the drawer knobs and control
 * buttons through onClick, and curtain touches through onCurtainTouched.
 */
public final class CameraViewerActivity extends PulseBaseActivity implements PulseUserObject.OnHistoryUpdate,
        View.OnClickListener, CurtainFragment.CurtainListener {

    /**
     * Set to true by knob clicks, button clicks, drawer touches, pill releases and curtain
     * touches. GestureListener.onSingleTapConfirmed reads it and clears it, so a tap that already
     * landed on a control does not also toggle the overlay panels.
     */
    public boolean userTouched;

    public static final String TAG = CameraViewerActivity.class.getSimpleName();
    private static final String EXTRA_SELECTED_CAMERA = "SELECTED_CAMERA";

    public int emptyStatus = R.string.empty;
    public TouchRelativeLayout container;
    public ImageButton deviceDrawerKnob;
    public ImageButton camerasDrawerKnob;

    public RelativeLayout topContainer;
    public LinearLayout controlPanel;
    public LinearLayout doorbellPanelContainer;
    public View deviceDrawer;
    public View camerasDrawer;
    public GestureDetectorCompat gestureDetector;

    public NoOpDrawerCallback panelAnimator;
    public NoOpCameraCallback topAnimator;
    public DrawerTransition devicePanelAnimator;
    public DrawerTransition camerasPanelAnimator;

    public DrawerTouchListener touchListener;
    public DeviceDrawerFragment deviceDrawerFragment;

    /**
     * Both drawers start out marked as open. The show and hide methods for each drawer keep these
     * flags in step with the animations, and taps, knobs and configuration changes branch on them.
     */
    public boolean devicePanelShown = true;
    public boolean camerasPanelShown = true;
    /**
     * Written by updateCaptureState. While it is true, a single tap on the video never fades the
     * overlays out.
     */
    public boolean cameraOffline;
    /**
     * Set by hideControlPanel and cleared only by showControlPanel, so it tracks whether the
     * control panel is faded away.
     */
    public boolean panelsHidden;
    /**
     * Set only when onCreate ends early for lack of cameras. The lifecycle callbacks then skip any
     * work that would touch views that were never looked up.
     */
    public boolean finishing;
    public boolean recording;

    /**
     * When true, onConfigurationChanged leaves the doorbell panel container GONE after it rebuilds
     * the layout.
     */
    public boolean footerHidden;

    /**
     * Computed once in onCreate from the selected camera. It decides whether showDeviceKnob and
     * the tap toggles ever make the device drawer visible.
     */
    public boolean hasDoorbell;

    public CameraFragmentHost cameraFragmentHost;
    public ContentHost contentHost;
    public DeviceItem selectedCamera;
    /**
     * Holds the status view's text across re-inflation: onConfigurationChanged captures it before
     * the old view is dropped, and setupTopBar writes it into the new view. Null or empty hides
     * the status view.
     */
    public String statusText;

    public FlashView flashView;

    public AnimationDrawable recordingAnimation;

    public List<DeviceItem> cameras;

    /**
     * Played on each snapshot tap and released in onDestroy. It is created at field
     * initialisation, so it exists even when onCreate finishes early.
     */
    public final MediaActionSound shutterSound = new MediaActionSound();

    /**
     * The subscription that will control the record timer.
     */
    public Subscription subscription;

    /**
     * Only the device id travels in the intent; onCreate looks the camera up again by that id, so
     * the device passed in must not be null.
     */
    public static Intent createIntent(Context context, DeviceItem device) {
        Intent intent = new Intent(context, CameraViewerActivity.class);
        intent.putExtra(EXTRA_SELECTED_CAMERA, device.id);
        return intent;
    }

    public TextView dashboardButton;
    public TextView recordButton;
    public TextView captureButton;
    public TextView allCamerasButton;
    public TextView clipsButton;

    public TextView cameraNameView;
    public TextView cameraStatusView;

    public LinearLayout pillToolbar;
    public ImageView pillIcon;
    public TextView pillStatusText;

    /**
     * Assigns the animators first, then resolves the selected camera from saved state on
     * recreation or from the intent on first launch. The result may be null if no camera matches
     * the id. Views are looked up only after the camera list is confirmed non-empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_viewer);
        // Clears the window background so that only the layout's own content is drawn behind the
        // video.
        getWindow().setBackgroundDrawable(null);

        panelAnimator = NoOpDrawerCallback.INSTANCE;
        topAnimator = NoOpCameraCallback.INSTANCE;
        devicePanelAnimator = DrawerTransition.DEVICE_DRAWER;
        camerasPanelAnimator = DrawerTransition.ACTIVITY_DRAWER;

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String cameraId = intent.getStringExtra(EXTRA_SELECTED_CAMERA);
            selectedCamera = CameraHelper.findCameraById(cameraId);
        } else {
            String cameraId = savedInstanceState.getString(EXTRA_SELECTED_CAMERA);
            selectedCamera = CameraHelper.findCameraById(cameraId);
        }

        cameras = CameraHelper.getCameras();
        hasDoorbell = CameraHelper.isDoorbell(selectedCamera);

        // Finishing here, before any view lookup, is why later callbacks such as onPostResume,
        // onStop and onSaveInstanceState check finishing before they touch fields.
        if (CollectionsKt.isNullOrEmpty(cameras)) {
            finishing = true;
            finish();
            return;
        }

        // These lookups must come before setupTopBar, because setupTopBar calls the show or hide
        // methods on topContainer and controlPanel. With both drawers marked open on first run, it
        // shows the top container, and showControlPanel does nothing because panelsHidden is still
        // false.
        container = (TouchRelativeLayout) findViewById(R.id.trlContainer);
        controlPanel = (LinearLayout) findViewById(R.id.controlPanel);
        topContainer = (RelativeLayout) findViewById(R.id.top_container);
        doorbellPanelContainer = (LinearLayout) findViewById(R.id.doorbellControlPanelContainer);
        flashView = (FlashView) findViewById(R.id.fvFlash);
        setupTopBar();
        bindControlButtons();

        deviceDrawer = findViewById(R.id.device_drawer);
        deviceDrawerKnob = (ImageButton) findViewById(R.id.device_drawer_knob);
        deviceDrawerKnob.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the drawer fragment, so it is
        // reused; adding a new one would stack a second drawer fragment in the same container.
        Fragment restoredDrawerFragment = fragmentManager.findFragmentById(R.id.device_drawer_content);
        if (restoredDrawerFragment instanceof DeviceDrawerFragment) {
            deviceDrawerFragment = (DeviceDrawerFragment) restoredDrawerFragment;
        } else {
            deviceDrawerFragment = new DeviceDrawerFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.device_drawer_content, deviceDrawerFragment, null);
            fragmentTransaction.commit();
        }

        camerasDrawer = findViewById(R.id.cameras_drawer);
        camerasDrawerKnob = (ImageButton) findViewById(R.id.cameras_drawer_knob);
        camerasDrawerKnob.setOnClickListener(this);

        // A new CameraListFragment is built each time but committed only when the container is
        // empty. After recreation the restored fragment keeps the arguments it had before.
        String deviceId = selectedCamera == null ? null : selectedCamera.id;
        Fragment cameraListFragment = new CameraListFragment();
        Bundle args = new Bundle();
        args.putString("extraSelectedCameraId", deviceId);
        cameraListFragment.setArguments(args);
        if (fragmentManager.findFragmentById(R.id.cameras_drawer_content) == null) {
            FragmentTransaction cameraListFragmentTransaction = getSupportFragmentManager().beginTransaction();
            cameraListFragmentTransaction.add(R.id.cameras_drawer_content, cameraListFragment, null);
            cameraListFragmentTransaction.commit();
        }

        // Every touch on the container goes to GestureListener, and the dispatcher returns true,
        // so the container consumes the whole gesture stream. That is what lets single-tap
        // confirmation work.
        gestureDetector = new GestureDetectorCompat(this, new GestureListener());
        container.setTouchDispatcher((v, ev) -> {
            gestureDetector.onTouchEvent(ev);
            MotionEvent.actionToString(ev.getAction());
            return true;
        });

        // Kept in a field so that updateDrawerTouch can attach it again once recording ends. On
        // the cameras drawer a left fling hides both drawers and a right fling shows both; scrolls
        // are ignored.
        touchListener = new DrawerTouchListener(this) {
            @Override
            public void swipeLeft() {
                hideDevicePanel();
                hideCamerasPanel();
            }

            @Override
            public void scrollLeft(float distance) {
            }

            @Override
            public void swipeRight() {
                showDevicePanel();
                showCamerasPanel();
            }

            @Override
            public void scrollRight(float distance) {
            }
        };

        camerasDrawer.setOnTouchListener(touchListener);
        // The device drawer's own listener flings only that drawer open or closed. hideDevicePanel
        // still hides the cameras drawer view as a side effect.
        deviceDrawer.setOnTouchListener(new DrawerTouchListener(this) {
            @Override
            public void swipeLeft() {
                hideDevicePanel();
            }

            @Override
            public void scrollLeft(float distance) {
            }

            @Override
            public void swipeRight() {
                showDevicePanel();
            }

            @Override
            public void scrollRight(float distance) {
            }
        });

        // bindClickListeners needs the buttons found by bindControlButtons, and
        // attachCameraFragment writes into cameraNameView, which setupTopBar looked up; both calls
        // therefore stay after those two methods.
        bindClickListeners();
        attachCameraFragment();

    }

    /**
     * cameraFragment is the instance that attachCameraFragment created in onCreate, or null if
     * onCreate finished early. After the saved state is restored, that fragment is asked to resume
     * streaming.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (cameraFragment != null) {
            cameraFragment.resumeStreaming();
        }
    }

    /**
     * Any rotation the user allows is permitted while the viewer is visible; onStop locks the
     * orientation back to portrait.
     */
    @Override
    public void onStart() {
        super.onStart();
        DeviceState.getInstance();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    /**
     * Registers this activity as the security manager's context, turns its popups off and binds
     * the security pill to this screen's views. It is skipped when finishing because the pill
     * views were never looked up.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        if (finishing) return;
        appState.state.securityManager.registerContext(this);
        SecurityTile tile = appState.state.securityManager;
        tile.showPopups = false;
        tile.bindPill(pillIcon, pillStatusText, pillToolbar);
    }

    /**
     * The security context is cleared only if it still points at this activity, so a newer screen
     * that registered itself keeps its registration.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (finishing) return;

        SecurityTile st = PulseUserObject.getInstance().state.securityManager;
        if (st.context == this) {
            st.context = null;
        }

        // The camera session is reset only when the activity is really going away, not on a plain
        // stop. contentHost is cast because createFragment always returns a CameraAudioFragment.
        if (isFinishing()) {
            if (contentHost != null) {
                CameraAudioFragment engineFragment = (CameraAudioFragment) contentHost;
                engineFragment.resetCameraSession();
            }
        }
        DeviceState.getInstance();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Removes this activity from the camera group listeners, undoing the add in onResume, so
     * onChanged arrives only between the two. The pill views are unbound here, and bound again in
     * onPostResume.
     */
    @Override
    public void onPause() {
        if (!finishing) {
            appState.cameraGroupListeners.remove(this);
            appState.state.securityManager.unbindViews(pillIcon, pillStatusText, pillToolbar);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!finishing) {
            appState.cameraGroupListeners.add(this);
        }
        super.onResume();
    }

    /**
     * Frees the native sound resources; this also runs after an early finish.
     */
    @Override
    public void onDestroy() {
        shutterSound.release();
        super.onDestroy();
    }

    /**
     * Saves the camera id, which may be null, under the same key the intent uses; onCreate reads
     * it back from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (finishing) return;
        outState.putString(EXTRA_SELECTED_CAMERA, selectedCamera == null ? null : selectedCamera.id);
    }

    /**
     * Permission results are passed to the camera fragment, which is the part of the screen that
     * asks for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (contentHost != null) {
            ((CameraAudioFragment) contentHost).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Makes both drawer views visible (the device drawer only for doorbells), enables the device
     * knob again after hideCamerasPanel disabled it, and animates the cameras drawer open.
     */
    public void showCamerasPanel() {
        showDeviceKnob();
        showCamerasKnob();
        camerasPanelShown = true;
        deviceDrawerKnob.setEnabled(true);
        cameraNameView.setVisibility(View.VISIBLE);
        camerasPanelAnimator.open(camerasDrawer, camerasDrawerKnob);
    }

    /**
     * Closing the device drawer also hides the cameras drawer view and disables its knob, so only
     * the closing device drawer stays on screen. The camera name is hidden until a drawer is shown
     * again.
     */
    public void hideDevicePanel() {

        showDeviceKnob();
        if (camerasDrawer != null) {
            if (camerasDrawer.getVisibility() == View.VISIBLE) {
                camerasDrawer.setVisibility(View.GONE);
            }
        }
        devicePanelShown = false;
        cameraNameView.setVisibility(View.GONE);
        camerasDrawerKnob.setEnabled(false);
        devicePanelAnimator.close(deviceDrawer, deviceDrawerKnob);
    }

    /**
     * updateDrawerTouch makes the cameras drawer visible again. While recording, it also forces
     * the cameras panel open and locks it before the device drawer animates open.
     */
    public void showDevicePanel() {
        showDeviceKnob();
        showCamerasKnob();
        devicePanelShown = true;
        cameraNameView.setVisibility(View.VISIBLE);
        updateDrawerTouch();
        devicePanelAnimator.open(deviceDrawer, deviceDrawerKnob);
    }

    /**
     * While recording, the cameras drawer is held open: its touch listener is removed and its knob
     * is disabled, so neither a swipe nor a knob click can close it. When recording stops, the
     * listener kept in touchListener and the knob are restored.
     */
    public final void updateDrawerTouch() {
        camerasDrawer.setVisibility(View.VISIBLE);
        if (recording) {
            showCamerasPanel();
            camerasDrawer.setOnTouchListener(null);
            camerasDrawerKnob.setEnabled(false);
        } else {
            camerasDrawer.setOnTouchListener(touchListener);
            camerasDrawerKnob.setEnabled(true);
        }
    }

    /**
     * Mirrors hideDevicePanel: it hides the device drawer view, disables the device knob and
     * animates the cameras drawer closed.
     */
    public void hideCamerasPanel() {

        if (deviceDrawer != null) {
            if (deviceDrawer.getVisibility() == View.VISIBLE) {
                deviceDrawer.setVisibility(View.GONE);
            }
        }
        showCamerasKnob();
        camerasPanelShown = false;
        cameraNameView.setVisibility(View.GONE);
        deviceDrawerKnob.setEnabled(false);
        camerasPanelAnimator.close(camerasDrawer, camerasDrawerKnob);
    }

    /**
     * Slides the panel below the screen edge and fades it to 0.2 over 600 ms. For example, a 120
     * px panel with a 16 px bottom margin moves down by 136 px and stays VISIBLE. A height of 0,
     * as before layout, would move it only by the margin, so it is set GONE instead.
     */
    public void hideControlPanel() {
        panelsHidden = true;
        int marginBottom = controlPanel.getContext().getResources()
                .getDimensionPixelSize(R.dimen.doorbell_control_panel_container_margin_bottom);
        controlPanel.animate().alpha(0.2F).translationY(controlPanel.getHeight() + marginBottom)
                .setDuration(600L).start();
        if (controlPanel.getHeight() == 0) {
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the top bar up by its own height while fading it. As in hideControlPanel, a zero
     * height means the view is set GONE. panelsHidden is not changed here.
     */
    public void hideTopContainer() {
        topContainer.animate().alpha(0.2F).translationY(-topContainer.getHeight()).setDuration(400L).start();
        if (topContainer.getHeight() == 0) {
            topContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Navigation away is blocked while recording. The record and capture buttons are enabled
     * separately by updateCaptureState.
     */
    public void updateButtons() {
        dashboardButton.setEnabled(!recording);
        allCamerasButton.setEnabled(!recording);
        clipsButton.setEnabled(!recording);
    }

    /**
     * The timer starts only when the animation is not already running, so a second call with true
     * does not restart the three-second window. Stopping rewinds the animation to its first frame.
     * The drawer lock and button states are then applied again.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
        if (recording) {
            if (!recordingAnimation.isRunning()) {
                startRecordTimer();
            }
        } else {
            stopAnimation(recordingAnimation);
        }
        updateButtons();
        updateDrawerTouch();
    }

    /**
     * Null or empty ids are ignored. A non-empty id is written into the fragment only when it
     * differs, but the content is refreshed either way.
     */
    public void updateDeviceDrawer(String deviceId) {
        DeviceDrawerFragment fragment = deviceDrawerFragment;
        if (fragment != null) {
            if (!TextUtils.isEmpty(deviceId)) {
                if (!deviceId.equals(fragment.cameraId)) {
                    fragment.cameraId = deviceId;
                }
                fragment.refreshContent();
            }
        }
    }

    @Override
    public void onClick(View v) {

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        int id = v.getId();
        switch (id) {
            // Each knob toggles its own drawer using the matching shown flag.
            case R.id.cameras_drawer_knob:
                userTouched = true;
                if (camerasPanelShown) {
                    hideCamerasPanel();
                } else {
                    showCamerasPanel();
                }
                break;

            case R.id.device_drawer_knob:
                userTouched = true;
                if (devicePanelShown) {
                    hideDevicePanel();
                } else {
                    showDevicePanel();
                }
                break;

            // The snapshot command is sent only when the device lists a snapshot-capable command.
            // The shutter sound and flash play whenever a camera fragment exists, whether or not a
            // command was sent.
            case R.id.tvCapture:
                userTouched = true;
                analyticsManager.logEvent("camera", "user_select", "camera_snapshot", 1L);
                if (cameraFragment != null) {
                    CameraFragment fragment = cameraFragment;
                    fragment.getCameraId();
                    fragment.refreshSession();
                    DeviceItem camera = fragment.device;
                    if (camera != null) {
                        List<ActionCommand> capabilities = camera.commandList;
                        if (capabilities != null && !capabilities.isEmpty()
                                && CollectionsKt.firstOrNull(fragment.device.commandList,
                                CameraFragment::isSnapshotCapability) != null) {
                            fragment.device.executeCmd("rra", "captureSnapshot", null, OperationItem.Category.CAMERA,
                                    fragment.snapshotSuccessAction, fragment.snapshotErrorAction);
                        }
                    }
                    shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                    flashView.animator.start();
                }
                break;

            case R.id.tvAllCameras:
                userTouched = true;
                analyticsManager.logEvent("camera", "user_select", "all_cameras", 1L);
                NavigatorHolder.getInstance().navigator.openCameraDetail(this);
                break;

            case R.id.tvDashboard:
                userTouched = true;
                Bundle args = new Bundle();
                args.putString("extraCurrentSelectedCamera", selectedCamera == null ? null : selectedCamera.id);
                args.putString("loadDashboard", "loadDashboard");
                NavigatorHolder.getInstance().navigator.openDashboardWithExtrasClearTop(this, args);
                break;

            // A tap is ignored while recording or while the animation from an earlier tap is still
            // running. That covers the whole window until startRecordTimer's zip fires.
            case R.id.tvRecord:
                userTouched = true;

                if (!recording && !recordingAnimation.isRunning()) {
                    analyticsManager.logEvent("camera", "user_select", "camera_record", 1L);
                    if (cameraFragment != null) {
                        CameraFragment fragment = cameraFragment;
                        fragment.getCameraId();
                        fragment.refreshSession();
                        // requestFailed stays true unless recordClip is reached and subscribed. A
                        // missing device, an empty command list, no record-capable command or a
                        // null ApiClient all leave it true.
                        boolean requestFailed = true;
                        DeviceItem camera = fragment.device;
                        // Runs whether the request was sent or not, so the animation plays either
                        // way. It subscribes before any action is queued below.
                        startRecordTimer();
                        // The labelled block lets the null ApiClient case jump straight to the
                        // failure handling below. isCallbackPending has already been set by then
                        // and is cleared again there.
                        recordRequest:
                        {
                            if (camera != null) {
                                List<ActionCommand> capabilities = camera.commandList;
                                if (capabilities != null && !capabilities.isEmpty()) {
                                    ActionCommand capability = CollectionsKt.firstOrNull(
                                            fragment.device.commandList, CameraFragment::isRecordCapability);
                                    if (capability != null) {
                                        PulseUserData userData = PulseUserObject.getInstance().state;
                                        String userId = userData.user.userId;
                                        String siteId = userData.site.id;
                                        fragment.isCallbackPending = true;
                                        ApiClient apiClient = AppHolder.instance.serviceConfig;
                                        if (apiClient == null) {
                                            break recordRequest;
                                        }
                                        apiClient.recordClip(capability, siteId, false, "", false, "", false)
                                                .subscribe(fragment.recordSuccessAction, fragment.recordErrorAction);
                                        requestFailed = false;
                                    }
                                }
                            }
                        }
                        // On failure, a toast action is pushed into dismissSubject.
                        // startRecordTimer's zip pairs it with the three-second timer, so the
                        // failure toast appears when the animation stops, not at once. The timer
                        // was subscribed above, so this emission is not lost.
                        if (requestFailed && fragment.getActivity() != null
                                && fragment.getActivity() instanceof CameraViewerActivity) {
                            fragment.isCallbackPending = false;
                            CameraViewerActivity activity = (CameraViewerActivity) fragment.getActivity();
                            Action0 showFailure = () -> activity.showRecordFailedToast();
                            activity.dismissSubject.onNext(showFailure);
                        }
                    }
                }
                break;

            // Does nothing when no camera is selected, because the clips screen needs a camera id.
            case R.id.tvClips:
                userTouched = true;

                analyticsManager.logEvent("camera", "user_select", "camera_clips", 1L);
                if (selectedCamera != null) {
                    NavigatorHolder.getInstance().navigator.openCameraDetail(this, "clips", selectedCamera.id);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The fragment must implement CameraFragmentHost and ContentHost; otherwise the casts throw.
     * replace discards any fragment already in the content container, including one the system
     * restored.
     */
    public final void attachCameraFragment() {
        cameraFragment = createFragment(selectedCamera);
        cameraFragmentHost = (CameraFragmentHost) cameraFragment;
        contentHost = (ContentHost) cameraFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_content, cameraFragment, null);
        fragmentTransaction.commit();
        cameraNameView.setText(selectedCamera != null ? selectedCamera.name : null);
    }

    public CameraFragment cameraFragment;

    /**
     * Always returns a CameraAudioFragment. onStop, onChanged, onConfigurationChanged and
     * onRequestPermissionsResult cast the host fields back to that class and rely on this.
     */
    public static CameraFragment createFragment(DeviceItem selectedCamera) {
        CameraFragment instance = CameraAudioFragment.newInstance(selectedCamera);
        return instance;
    }

    /**
     * Rebuilds the overlay for the new configuration in order. It resets the animators and
     * restores drawer visibility, saves the status text, re-inflates the top bar and control
     * panel, and re-applies doorbell controller states. It then rebinds the buttons, settles the
     * panel visibility and capture state, and restores the record animation, the toast layout and
     * the security popups.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation has changed; reset the panel animators.
        panelAnimator = NoOpDrawerCallback.INSTANCE;
        topAnimator = NoOpCameraCallback.INSTANCE;
        devicePanelAnimator = DrawerTransition.DEVICE_DRAWER;
        camerasPanelAnimator = DrawerTransition.ACTIVITY_DRAWER;
        // A tap that hid the panels set the drawers INVISIBLE, so they are made visible again here
        // according to the shown flags.
        if (panelsHidden) {
            if (devicePanelShown) {
                camerasDrawer.setVisibility(View.VISIBLE);
            }
            // If there is a doorbell, the device panel should be visible in the orientation.
            if (hasDoorbell && camerasPanelShown) {
                deviceDrawer.setVisibility(View.VISIBLE);
            }
        }

        // Save the text label of the status text indicator.
        CharSequence currentStatusText = cameraStatusView.getText();
        if (currentStatusText != null) {
            statusText = currentStatusText.toString();
        }

        // Replace the top content.
        RelativeLayout newTopContainer = (RelativeLayout) getLayoutInflater().inflate(R.layout.camera_fullscreen_top,
                container, false);
        // Inserting at the old index keeps the new view in the same stacking order among the
        // container's children as the view it replaces.
        int currentIndex = container.indexOfChild(topContainer);
        container.removeView(topContainer);
        container.addView(newTopContainer, currentIndex);
        topContainer = newTopContainer;

        // Finds the views in the new top bar, including the pill views that are bound again
        // further down.
        setupTopBar();

        // Replace the control panel.
        LinearLayout newControlPanel = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_control_panel, container, false);
        currentIndex = container.indexOfChild(controlPanel);
        container.removeView(controlPanel);
        container.addView(newControlPanel, currentIndex);
        controlPanel = newControlPanel;
        // bindControlButtons loads a new record animation drawable, so the old one's running state
        // is lost. The recording block below starts the animation again when needed.
        bindControlButtons();

        // Made visible before the controller states are re-applied; footerHidden then decides its
        // final visibility below.
        doorbellPanelContainer.setVisibility(View.VISIBLE);

        // If there is a doorbell controller, update for orientation.
        if (contentHost != null) {
            CameraAudioFragment engineFragment = (CameraAudioFragment) contentHost;
            DoorbellController controller = engineFragment.doorbellController;

            if (controller != null) {
                Timber.d("DBC: onOrientationConfigChange()", new Object[0]);
                PanelController panelController = controller.panelController;
                if (panelController != null) {
                    panelController.applyState(panelController.state);
                }
                ButtonController buttonController = controller.buttonController;
                if (buttonController != null) {
                    buttonController.applyState(buttonController.state);
                }
                StatusController statusController = controller.statusController;
                if (statusController != null) {
                    statusController.applyState(statusController.state);
                }
            }
        }

        if (footerHidden) {
            doorbellPanelContainer.setVisibility(View.GONE);
        } else {
            doorbellPanelContainer.setVisibility(View.VISIBLE);
        }

        bindClickListeners();

        updateButtons();

        // Unlike setupTopBar, this also honours panelsHidden, so overlays that were faded out by a
        // tap stay faded after rotation.
        if (camerasPanelShown && devicePanelShown && !panelsHidden) {
            showTopContainer();
            showControlPanel();
        } else {
            hideTopContainer();
            hideControlPanel();
        }

        // Applies the offline enabled state and alpha to the freshly inflated record and capture
        // buttons.
        updateCaptureState();

        // isCallbackPending is set by the record handler before its request. While it stays true,
        // the new animation drawable is started again and startRecordTimer subscribes a fresh
        // three-second timer; otherwise the drawable is left on its first frame.
        if (cameraFragment != null) {
            if (cameraFragment.isCallbackPending) {
                if (!recordingAnimation.isRunning()) {
                    startRecordTimer();
                }
            } else {
                stopAnimation(recordingAnimation);
            }
        }

        FragmentManager fmgr = getSupportFragmentManager();
        Fragment f = fmgr.findFragmentByTag("fragmentToast");
        if (f instanceof ToastFragment) {
            ((ToastFragment) f).updateLayoutForOrientation(newConfig);
        }

        // The pill views were replaced along with the top bar, so the pill is bound again to the
        // new instances.
        SecurityTile st = appState.state.securityManager;
        st.showPopups = false;
        st.bindPill(pillIcon, pillStatusText, pillToolbar);
        SecurityTile tile = appState.state.securityManager;
        Context context = tile.context;
        // The security context may be this activity or another one. If an arm popup tagged
        // securityTag is showing there, its content is inflated again at the same index and its
        // buttons are filled again. The two alarm popups are then refreshed by tag.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            ArmPopupDialog popup = (ArmPopupDialog) fragmentActivity.getSupportFragmentManager().findFragmentByTag("securityTag");
            if (popup != null) {
                final LinearLayout insertLayout =
                        (LinearLayout) popup.getLayoutInflater().inflate(
                                R.layout.arm_popup_dialog_content, popup.layout, false);

                int insertAt = popup.layout.indexOfChild(popup.container);
                popup.layout.removeView(popup.container);
                popup.layout.addView(insertLayout, insertAt);
                popup.container = insertLayout;
                popup.populateButtons();
            }

            tile.updateAlarmPopup(fragmentActivity, "alarmOffTag");
            tile.updateAlarmPopup(fragmentActivity, "disarmUnclear");

        }
    }

    /**
     * Sets VISIBLE first because hideTopContainer may have set the view GONE. Unlike
     * showControlPanel, no flags are checked.
     */
    public void showTopContainer() {
        topContainer.setVisibility(View.VISIBLE);
        topContainer.animate().alpha(1.0F).translationY(0.0F).setDuration(400L).start();
    }

    /**
     * Each call creates a new recording animation and sets it as the record button's top drawable,
     * so every rebind starts from a stopped animation.
     */
    public final void bindControlButtons() {

        dashboardButton = (TextView) findViewById(R.id.tvDashboard);
        recordButton = (TextView) findViewById(R.id.tvRecord);
        recordingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.anim_camera_recording);
        recordButton.setCompoundDrawablesWithIntrinsicBounds(null, recordingAnimation, null, null);
        captureButton = (TextView) findViewById(R.id.tvCapture);
        allCamerasButton = (TextView) findViewById(R.id.tvAllCameras);
        clipsButton = (TextView) findViewById(R.id.tvClips);
    }

    /**
     * Both horizontal margins of the name get the same sum. For example, a 48 px drawer button, a
     * 32 px pill and 8 px of spacing reserve 88 px on each side. The overlays are shown only when
     * both drawers are marked open.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTopBar() {

        cameraNameView = (TextView) findViewById(R.id.tvCameraName);
        Resources resources = getResources();
        int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.space_between_camera_name_and_pill);
        int pillHeightNoText = resources.getDimensionPixelSize(R.dimen.pill_height_no_text);
        int deviceDrawerButtonWidth = resources.getDimensionPixelSize(R.dimen.device_drawer_button_width);

        int marginExcess = deviceDrawerButtonWidth + pillHeightNoText + horizontalSpacing;

        RelativeLayout.LayoutParams nameContainerParams = (RelativeLayout.LayoutParams) cameraNameView.getLayoutParams();
        nameContainerParams.setMargins(marginExcess, 0, marginExcess, 0);
        cameraNameView.setLayoutParams(nameContainerParams);

        cameraStatusView = (TextView) findViewById(R.id.top_camera_status);

        final String selectedCameraName = selectedCamera == null ? null : selectedCamera.name;
        cameraNameView.setText(selectedCameraName);

        if (TextUtils.isEmpty(statusText)) {
            cameraStatusView.setVisibility(View.GONE);
        } else {
            cameraStatusView.setText(statusText);
            cameraStatusView.setVisibility(View.VISIBLE);
        }

        pillToolbar = findViewById(R.id.ll_db_toolbar_pill);
        pillStatusText = findViewById(R.id.tv_pill_status);
        pillIcon = findViewById(R.id.iv_pill_status);
        pillToolbar.setVisibility(View.VISIBLE);

        // Marks userTouched when the finger lifts. Returning false leaves the pill's own touch and
        // click handling untouched.
        pillToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    userTouched = true;
                }
                return false;
            }
        });

        if (camerasPanelShown && devicePanelShown) {
            showTopContainer();
            showControlPanel();
        } else {
            hideTopContainer();
            hideControlPanel();
        }
    }

    /**
     * Acts only when the panel is currently hidden and both drawers are open; this is the only
     * place panelsHidden is cleared.
     */
    public void showControlPanel() {
        if (panelsHidden && devicePanelShown && camerasPanelShown) {
            panelsHidden = false;
            controlPanel.setVisibility(View.VISIBLE);
            controlPanel.animate().alpha(1.0F).translationY(0.0F).setDuration(600L).start();
        }
    }

    /**
     * While recording with a selected camera, back shows a cancelable alert instead of leaving.
     * The title falls back to a string when the name is empty, and the message depends on whether
     * the camera is a doorbell. Otherwise Apptentive is asked whether an interaction exists for
     * this event. If one does, it is shown and the screen stays; if not, the camera id is returned
     * as the result and the base back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            if (selectedCamera == null) {
                super.onBackPressed();
                return;
            }
            String deviceName = selectedCamera.name;
            showCancelableAlert("terminateDBCSessionAlert", TextUtils.isEmpty(deviceName) ?
                            getString(R.string.leave_doorbell_session_alert_title) : deviceName,
                    CameraHelper.isDoorbell(selectedCamera) ?
                            getString(R.string.leave_doorbell_session_alert_message) :
                            getString(R.string.leave_camera_session_alert_message),
                    R.drawable.icon_doorbell_camera, true);

        } else {
            Apptentive.queryCanShowInteraction("tapped_camera_viewer_native_back_button", show -> {
                if (show) {
                    ApptentiveHelper.showInteraction(this, "tapped_camera_viewer_native_back_button");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extraCurrentSelectedCamera", selectedCamera == null ? null : selectedCamera.id);
                    setResult(RESULT_OK, intent);
                    CameraViewerActivity.super.onBackPressed();
                }
            });
        }
    }


    /**
     * Must run after each bindControlButtons call, because re-inflated buttons have no listeners.
     */
    public final void bindClickListeners() {
        recordButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        allCamerasButton.setOnClickListener(this);
        clipsButton.setOnClickListener(this);
        dashboardButton.setOnClickListener(this);
    }

    /**
     * Starts the record animation and stops it once both the record timeout and an action from
     * {@link #dismissSubject} have arrived.
     */
    public final void startRecordTimer() {
        // Dropping the previous subscription leaves at most one pending zip. Observable.timer is
        // cold, so each subscription gets a fresh three-second wait.
        RxUtils.unsubscribe(subscription);
        Subject<Action0, Action0> dismissObservable = dismissSubject;
        Observable<Long> timeout = timeoutObservable;

        // The previous subscription is unsubscribed before this field is replaced. The dismiss
        // stream is zipped with the timeout, and selectAction forwards only the action.
        subscription = Observable.zip(dismissObservable, timeout, CameraViewerActivity::selectAction).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    stopAnimation(recordingAnimation);
                    action.call();
                }, throwable -> stopAnimation(recordingAnimation));

        recordingAnimation.start();
    }

    /**
     * Rewinding to frame 0 leaves the record button showing its idle first frame instead of
     * whichever frame was current.
     */
    public void stopAnimation(AnimationDrawable animationDrawable) {
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    /**
     * Zip combiner that discards the timer tick and passes the dismiss action through.
     */
    public static Action0 selectAction(Action0 action, Long tick) {
        return action;
    }

    /**
     * Record timeout of three seconds.
     */
    public Observable<Long> timeoutObservable =
            Observable.timer(3L, TimeUnit.SECONDS, Schedulers.computation());

    /**
     * Receives the action to run when the record timeout ends.
     */
    public Subject<Action0, Action0> dismissSubject = PublishSubject.create();

    /**
     * Makes the device drawer visible without checking hasDoorbell, then opens it through
     * showDevicePanel.
     */
    public void showDeviceDrawerIfAny() {
        if (deviceDrawer != null) {
            deviceDrawer.setVisibility(View.VISIBLE);
            showDevicePanel();
        }
    }

    /**
     * A null camera counts as offline. Offline disables the record and capture buttons and dims
     * them to 0.3, then brings the overlays back: the control panel only if both drawers are open,
     * the top bar always. With cameraOffline set, taps will not fade them out. Online restores
     * full alpha and enables both buttons.
     */
    public void updateCaptureState() {
        final boolean offline = selectedCamera == null ? true :
                TileUtils.isOfflineDevice(selectedCamera);

        if (offline) {
            if (recordButton.isEnabled()) {
                recordButton.setEnabled(false);
            }

            recordButton.setAlpha(0.3f);

            if (captureButton.isEnabled()) {
                captureButton.setEnabled(false);
            }

            captureButton.setAlpha(0.3f);

            cameraOffline = true;

            if (camerasPanelShown) {
                showCamerasKnob();
            }

            if (panelsHidden) {
                showControlPanel();
            }

            if (devicePanelShown && !TileUtils.isOfflineDevice(selectedCamera)) {
                if (CameraHelper.isDoorbell(selectedCamera)) {
                    showDeviceDrawerIfAny();
                }
            }
            showTopContainer();
        } else {
            if (!recordButton.isEnabled()) {
                recordButton.setEnabled(true);
            }

            recordButton.setAlpha(1.0f);

            if (!captureButton.isEnabled()) {
                captureButton.setEnabled(true);
            }

            captureButton.setAlpha(1.0f);

            cameraOffline = false;
        }
    }

    public void showRecordFailedToast() {
        Toast.makeText(this, R.string.camera_clip_recording_failed, Toast.LENGTH_SHORT).show();
    }

    public void showRecordedToast() {
        Toast.makeText(this, R.string.camera_clip_recorded, Toast.LENGTH_SHORT).show();
    }


    /**
     * onDown returns true so the detector keeps tracking the gesture; otherwise
     * onSingleTapConfirmed would never be delivered.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // A tap that follows a control touch is consumed once. The flag is cleared so the next
            // plain tap toggles the overlays.
            if (userTouched) {
                userTouched = false;
                return super.onSingleTapConfirmed(e);
            }

            MotionEvent.actionToString(e.getAction());
            e.hashCode();
            // The overlays toggle only when the camera is online and both drawers are open. Hiding
            // uses INVISIBLE for the drawers so they keep their layout space.
            if (!cameraOffline && camerasPanelShown && devicePanelShown) {
                if (panelsHidden) {
                    // If panels are hidden, -> open them
                    camerasDrawer.setVisibility(View.VISIBLE);
                    if (hasDoorbell) {
                        deviceDrawer.setVisibility(View.VISIBLE);
                    }
                    showTopContainer();
                    showControlPanel();
                } else {
                    // If panels are shown, -> hide them
                    camerasDrawer.setVisibility(View.INVISIBLE);
                    if (hasDoorbell) {
                        deviceDrawer.setVisibility(View.INVISIBLE);
                    }
                    hideTopContainer();
                    hideControlPanel();
                }
            } else if (!camerasPanelShown) { // Reopen the drawer that is closed.
                showCamerasPanel();
            } else {
                showDevicePanel();
            }
            return false;
        }
    }

    /**
     * Gesture listener for the Camera Viewer's device drawer and cameras drawer.
     */
    public abstract class DrawerTouchListener implements View.OnTouchListener {

        public final GestureDetector gestureDetector;

        public abstract void swipeLeft();

        public abstract void scrollLeft(float distanceX);

        public abstract void swipeRight();

        public abstract void scrollRight(float distanceX);

        public DrawerTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new DrawerGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            {
                CameraViewerActivity.this.userTouched = true;
            }
            // An action value of 1 is MotionEvent.ACTION_UP. On release, the touched drawer's
            // animation settles, but only while the other drawer is shown. The event is then
            // passed to the detector, whose onDown result decides whether the rest of the gesture
            // is tracked.
            if (1 == event.getAction()) {
                switch (v.getId()) {
                    case R.id.cameras_drawer:
                        if (devicePanelShown) {
                            camerasPanelAnimator.settle(camerasDrawer, camerasDrawerKnob, deviceDrawerKnob);
                        }
                        break;
                    case R.id.device_drawer:
                        if (camerasPanelShown) {
                            devicePanelAnimator.settle(deviceDrawer, deviceDrawerKnob, camerasDrawerKnob);
                        }
                        break;
                }
            }
            return gestureDetector.onTouchEvent(event);
        }

        public final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {

            public final String TAG = DrawerGestureListener.class.getSimpleName();
            /**
             * Thresholds in raw pixels from MotionEvent coordinates; the velocity is in pixels per
             * second, as GestureDetector reports it.
             */
            public int minFlingDistance = 100;
            public int maxOffAxisDistance = 350;
            public int minFlingVelocity = 100;

            /**
             * Claims the gesture only when it starts within the device drawer's layout width from
             * the left and not on the pill. In portrait the pill area is x ≤ pillLeft with y
             * between pillTop and pillTop + pillHeight. For example, with pillTop 40, height 30
             * and pillLeft 120, a touch at (100, 50) is rejected and one at (100, 100) is
             * accepted. Landscape also excludes the control panel's vertical band.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                float pillTop;
                float pillHeight;
                if (getActivity().pillToolbar != null && getActivity().controlPanel.getVisibility() == View.VISIBLE) {
                    pillTop = getActivity().pillToolbar.getY();
                    pillHeight = getActivity().pillToolbar.getHeight();
                } else {
                    pillTop = 0;
                    pillHeight = 0;
                }

                float panelTop;
                float panelHeight;
                if (getActivity().controlPanel != null && getActivity().controlPanel.getVisibility() == View.VISIBLE) {
                    panelTop = getActivity().controlPanel.getY();
                    panelHeight = getActivity().controlPanel.getHeight();
                } else {
                    panelTop = 0;
                    panelHeight = 0;
                }

                float knobX = 0;
                float knobWidth;
                if (getActivity().deviceDrawerKnob == null) {
                    knobWidth = 0;
                } else {
                    knobX = getActivity().camerasDrawerKnob.getX();
                    knobWidth = getActivity().deviceDrawerKnob.getLayoutParams().width;
                }
                boolean landscape = getActivity().getResources().getBoolean(R.bool.is_landscape);
                float pillLeft = knobX + knobWidth;
                // Validate drawers drag from pill button.
                boolean hitPillBar;
                if (landscape) {
                    hitPillBar = !(x > pillLeft) && !(y < pillTop) && !(y > panelHeight + panelTop)
                            && (!(y > pillTop + pillHeight) || !(y < panelTop));
                } else {
                    hitPillBar = !(x > pillLeft) && !(y < pillTop) && !(y > pillTop + pillHeight);
                }
                // Validate drawers drag from side of the screen.
                boolean hitDrawerLand = x < getActivity().deviceDrawer
                        .getLayoutParams().width;

                return !hitPillBar && hitDrawerLand;
            }

            /**
             * Both axes are capped at 350 px, and a fling needs more than 100 px of horizontal
             * travel and more than 100 px/s of velocity. For example, going from x = 300 to x =
             * 150 with 20 px of vertical drift at -800 px/s calls swipeLeft. Going from 400 to 0
             * moves 400 px, exceeds the cap, and is ignored.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                boolean result = false;
                float offAxisDistanceX = Math.abs(e1.getX() - e2.getX());
                float offAxisDistanceY = Math.abs(e1.getY() - e2.getY());

                if (offAxisDistanceX > maxOffAxisDistance
                        || offAxisDistanceY > maxOffAxisDistance) {
                    return false;
                }

                if (Math.abs(velocityX) > minFlingVelocity
                        && offAxisDistanceX > minFlingDistance) {
                    if (e1.getX() > e2.getX()) {
                        swipeLeft();
                    } else {
                        swipeRight();
                    }
                    result = true;
                }

                return result;
            }

            /**
             * Reports a scroll only when horizontal travel exceeds both vertical travel and 100
             * px. Returning false never consumes the event, so flings still reach onFling.
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100) {
                        if (diffX > 0) {
                            scrollRight(distanceX);
                        } else {
                            scrollLeft(distanceX);
                        }
                    }
                } catch (Exception exception) {
                    exception.getMessage();
                }
                return false;
            }
        }

        final CameraViewerActivity getActivity() {
            return CameraViewerActivity.this;
        }
    }

    /**
     * Makes the cameras drawer view itself visible when it exists; the knob travels with it.
     */
    public void showCamerasKnob() {
        if (camerasDrawer != null) {
            if (camerasDrawer.getVisibility() != View.VISIBLE) {
                camerasDrawer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only doorbell cameras have a device drawer to reveal.
     */
    public void showDeviceKnob() {
        if (hasDoorbell) {
            if (deviceDrawer != null) {
                if (deviceDrawer.getVisibility() != View.VISIBLE) {
                    deviceDrawer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Touching the curtain reopens both drawers and marks the touch, so the following tap
     * confirmation does not toggle the overlays.
     */
    @Override
    public void onCurtainTouched() {
        userTouched = true;
        showDevicePanel();
        showCamerasPanel();
    }

    // History listener

    @Override
    public void onChanged(CameraGroup cameraGroup) {
        if (cameraGroup != null) {
            new StringBuilder().append("[").append(cameraGroup.items.size()).append("]").toString();
        }

        if (cameraGroup == null) return;

        List<DeviceItem> cameras = cameraGroup.items;
        if (CollectionsKt.isNullOrEmpty(cameras)) {
            CameraViewerActivity.this.finish();
            return;
        }

        this.cameras = cameras;

        // cameraFragmentHost is set by attachCameraFragment in onCreate. This listener is
        // registered only in onResume when not finishing, so the field is set by the time this
        // runs.
        CameraAudioFragment fragment = (CameraAudioFragment) cameraFragmentHost;
        Timber.d("onCamerasUpdated()", new Object[0]);
        DeviceItem updatedCamera = CameraHelper.findCameraById(fragment.getCameraId());
        if (updatedCamera != null && !Objects.equals(fragment.device, updatedCamera)) {
            fragment.refreshSession();
            fragment.device = updatedCamera;
        }
        fragment.setDevice(fragment.device);
        getString(TileUtils.isOfflineDevice(selectedCamera)
                ? R.string.error_cameras_offline
                : R.string.error_camera_offline);
        if (selectedCamera != null) {
            DeviceItem foundDeviceItem = CollectionsKt
                    .firstOrNull(this.cameras,
                            it -> it.id.equals(selectedCamera.id));
            if (foundDeviceItem != null) {
                cameraNameView.setText(foundDeviceItem.name);
                selectedCamera = foundDeviceItem;
            }
        }
    }

    /**
     * Marker interfaces with no methods. attachCameraFragment casts the camera fragment to them,
     * and other code casts them back to CameraAudioFragment.
     */
    public interface CameraFragmentHost {
    }

    public interface ContentHost {
    }

}
