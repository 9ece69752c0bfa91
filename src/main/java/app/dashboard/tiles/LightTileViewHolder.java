/*
 * Drives a light or dimmer tile: an icon that toggles the light and, for dimmer tiles, a seek bar.
 * Moving the bar updates the status text and icon at once and restarts a one second timer. Only
 * when that timer fires does applyDimmerLevel snap the bar to a step of ten and, for a user move
 * to a new level, send a lightDimmer command. bindLight clears pending state, picks the icon
 * bundle that dimmerLevelFor reads, and restyles the bar for offline devices. Command failures
 * reach tileCallback through showCommandMessage.
 */
package app.dashboard.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.command.parameter.ActionCommand;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.OperationItem;
import app.device.ui.LightDeviceSubtypeIconAdapter;
import app.device.ui.DisplayConstants;
import b.a.a.d.analytics.AnalyticsManager;
import app.ui.TileType;
import app.ui.callback.ResultListener;
import app.util.CommandParams;

import com.pelderix.pulse.R;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import rx.schedulers.Schedulers;

public class LightTileViewHolder extends LightTile
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final String TAG = LightTileViewHolder.class.getSimpleName();

    /**
     * Shown only for DIMMER_TILE, although its listener is attached for every tile type.
     */
    public SeekBar brightnessBar;

    public View rootView;

    public FrameLayout loadingPanel;
    public TextView loadingText;

    /**
     * The current debounce timer. It is replaced on each progress change and cancelled when the
     * view detaches.
     */
    public Subscription dimmerSubscription;

    /**
     * Set by bindLight. It is null until then, so dimmerLevelFor returns 0 before the first bind.
     */
    public LightDeviceSubtypeIconAdapter.IconBundle dimmerLevels;

    /**
     * A shared one second timer template: each subscription starts a new timer on the io scheduler
     * and delivers on the main thread.
     */
    public Completable pendingUpdates;

    public ResultListener tileCallback;

    @SuppressLint("ClickableViewAccessibility")
    public LightTileViewHolder(@NonNull View itemView, TileType type) {
        super(itemView, type);
        rootView = itemView;
        rootView.getContext().getClass().getSimpleName();

        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);
        loadingText = rootView.findViewById(R.id.loadingPanelText);
        loadingText.setBackgroundResource(0);
        // Taps on the loading panel go to onClick, which acts only on the light icon id, so the
        // taps do not toggle the light.
        loadingPanel.setOnClickListener(this);

        tileIcon = rootView.findViewById(R.id.light_icon);
        tileName = rootView.findViewById(R.id.lightName);
        brightnessBar = rootView.findViewById(R.id.analogSwitch);
        tileStatus = rootView.findViewById(R.id.seekBarValue);

        if (type == TileType.DIMMER_TILE) {
            brightnessBar.setVisibility(View.VISIBLE);
        } else {
            brightnessBar.setVisibility(View.GONE);
        }
        brightnessBar.setOnSeekBarChangeListener(this);
        tileIcon.setOnClickListener(this);

        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Not used.
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops a pending timer so applyDimmerLevel cannot run for a detached view. It
                // also restores the icon click handling that applyDimmerLevel turns off while it
                // runs.
                if (dimmerSubscription != null) dimmerSubscription.unsubscribe();

                tileIcon.setEnabled(true);
                tileIcon.setClickable(true);
                tileIcon.setOnClickListener(LightTileViewHolder.this);
            }
        });

        pendingUpdates = Completable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        checkPending();
    }

    @Override
    public void setTileCallback(ResultListener callback) {
        // Also keeps the callback locally, because showCommandMessage reports through tileCallback
        // even when tileState is null.
        if (tileState != null) {
            tileState.stateListener = callback;
        }

        tileCallback = callback;
    }

    /**
     * Maps a level from 0 to 100 to an icon in steps of ten: 9 gives offIcon, 10 gives on10Icon,
     * 55 gives on50Icon, and 100 or more gives onFullAlt. Negative values give offIcon, and the
     * result is 0, meaning no image, when no bundle is set.
     */
    public final int dimmerLevelFor(int level) {
        if (dimmerLevels == null) {
            return 0;
        }
        return (level < 10) ? dimmerLevels.offIcon
                : (level < 20) ? dimmerLevels.on10Icon
                : (level < 30) ? dimmerLevels.on20Icon
                : (level < 40) ? dimmerLevels.on30Icon
                : (level < 50) ? dimmerLevels.on40Icon
                : (level < 60) ? dimmerLevels.on50Icon
                : (level < 70) ? dimmerLevels.on60Icon
                : (level < 80) ? dimmerLevels.on70Icon
                : (level < 90) ? dimmerLevels.on80Icon
                : (level < 100) ? dimmerLevels.on90Icon
                : dimmerLevels.onFullAlt;
    }

    @Override
    public void clearPending() {
        // Hides the loading panel. The blink reset runs only when a fade animation exists.
        if (loadingPanel != null && tileStatus != null) {
            loadingPanel.setVisibility(View.GONE);
            TextView pendingText = tileStatus;
            if (pendingText != null && fadeAnimation != null) {
                fadeAnimation.cancel();
                fadeAnimation.reset();
                pendingText.clearAnimation();
                pendingText.setAlpha(1.0f);
            }
        }
    }

    public final void applyDimmerLevel() {
        int selection = brightnessBar.getProgress();
        // The integer division happens before rounding, so this snaps to the nearest ten with
        // halves rounding up. For example, 44 gives 49/10 = 4, so 40, and 45 gives 50/10 = 5, so
        // 50.
        int adjusted = Math.round((selection + 5) / 10) * 10;
        // The listener is detached while snapping so that setProgress does not call
        // onProgressChanged, which would start another timer and clear pendingChange.
        brightnessBar.setOnSeekBarChangeListener(null);
        if (adjusted < 10) {
            brightnessBar.setProgress(0);
        } else {
            brightnessBar.setProgress(adjusted);
        }
        brightnessBar.setOnSeekBarChangeListener(this);

        // The icon cannot toggle the light while the command is being decided. It is re-enabled at
        // the end either way.
        tileIcon.setEnabled(false);
        tileIcon.setClickable(false);
        tileIcon.setOnClickListener(null);

        // Only user moves send a command; progress set by bindLight or by snapping leaves
        // pendingChange false.
        if (pendingChange) {
            int level = brightnessBar.getProgress();
            DeviceItem item = deviceItem;

            ActionCommand command = null;
            // No command is sent when the snapped level equals the last level sent or bound.
            if (lastDimmerLevel != level) {
                if (item != null) {
                    command = item.executeCmd("rra", "lightDimmer",
                            CommandParams.of("level", String.valueOf(level)),
                            OperationItem.Category.LIGHT, onCommandSuccess, onCommandFailed);
                }
                // A non-null command was issued, so the level is remembered and the command's busy
                // text is shown with the blinking loading panel.
                if (command != null) {
                    lastDimmerLevel = level;
                    currentState = command.busyStatusText;
                    showState(currentState);
                    tileStatus.setText(currentState);
                } else {
                    // A null command, including the case where no item is bound, is logged and
                    // reported to the tile callback as a failure message.
                    AnalyticsManager.getInstance().logEvent("light",
                            "rest_client_no_command", "lightDimmer", 1L);
                    showCommandMessage(itemView.getContext().getResources().getString(R.string.light_dialog_dimmer_command),
                            itemView.getContext().getResources().getString(R.string.light_dialog_command_failed) + "-3001");
                }
            }
            // Cleared after success or failure so that a later timer does not retry the same move.
            pendingChange = false;
        }
        tileIcon.setEnabled(true);
        tileIcon.setClickable(true);
        tileIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.light_icon) {
            lightToggle();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int data, boolean fromUser) {
        // Only fire updates from the analog switch.
        if (seekBar.getId() != R.id.analogSwitch) {
            return;
        }

        int progress = seekBar.getProgress();
        // Each change cancels the previous timer, so rapid moves end in a single applyDimmerLevel
        // call one second after the last change.
        if (dimmerSubscription != null) dimmerSubscription.unsubscribe();
        String value = progress + "%";
        // Below 10 the tile reads as off, matching the offIcon that dimmerLevelFor returns for
        // that range.
        if (progress < 10) {
            tileStatus.setText(rootView.getContext().getResources().getString(R.string.tile_status_off));
        } else {
            tileStatus.setText(value);
        }

        int level = dimmerLevelFor(progress);
        tileIcon.setImageResource(level);
        // fromUser is false for setProgress calls, so binding and snapping never mark a change as
        // pending.
        pendingChange = fromUser;

        // Apply the selected level once the delay has passed.
        Completable timer = pendingUpdates.onErrorComplete();
        Action0 action = this::applyDimmerLevel;
        Subscription subscription = timer.subscribe(action);
        dimmerSubscription = subscription;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Empty
    }

    public void bindLight(@NonNull DeviceItem item) {
        // Clear any residual pending state.
        pendingChange = false;
        // Passing true also refreshes the trouble overlay for this item.
        bindItem(item, true);

        String deviceTags = item.getTags();
        // Only the first subtype match is used. Tiles look up the bundle with getTileBundle, not
        // getBundle.
        Matcher matcher = DisplayConstants.SUBTYPE_PATTERN.matcher(deviceTags);
        String subtype = null;
        if (matcher.find()) {
            subtype = matcher.group();
        }

        // Look up which bundle of icons to use for this light subtype.
        dimmerLevels = LightDeviceSubtypeIconAdapter.getTileBundle(subtype == null ? "no_subtype" : subtype);

        lightItem = item;
        deviceId = item.id;
        tileName.setText(item.name);
        tileStatus.setText(lightItem.statusText);
        tileStatus.setAlpha(1.0f);
        checkPending();

        // Setting the progress calls onProgressChanged with fromUser false. That call replaces the
        // status text set above with the percentage or off text, and starts a timer that only
        // snaps the bar.
        if (deviceTags.contains("dimmer")) {
            lastDimmerLevel = (int) (item.level * 100.0f);
            brightnessBar.setProgress(lastDimmerLevel);
        }

        // Update the tile image to visually reflect the new state.
        if (dimmerLevels != null) {
            String category = lightItem.getTags();
            String status = lightItem.icon;

            if (category.contains("dimmer")) {
                int level;
                // The on codes map the remembered level to an icon; any other code shows the
                // offline image.
                if (status.contains("devStatLightOn")
                        || status.contains("devStatOKlight")) {
                    level = dimmerLevelFor(lastDimmerLevel);
                } else {
                    level = dimmerLevels.offlineIcon;
                }
                tileIcon.setImageResource(level);

                // Offline dimmers show 0 on a greyed bar, while other dimmers keep their level and
                // use the enabled colours.
                boolean offline = status.contains("devStatOffline");
                if (offline) {
                    brightnessBar.setProgress(0);
                }

                Context context = brightnessBar.getContext();
                int progressColor = offline ? R.drawable.dimmer_seek_bar_progress_disabled
                        : R.drawable.seek_bar_progress_enabled;
                Drawable progressDrawable = ContextCompat.getDrawable(context, progressColor);

                int thumbColor = offline ? R.color.colorLightMediumGrey : R.color.colorAccentBlue;
                // A single empty state set matches every view state, so the thumb has one colour
                // whether pressed, disabled or idle.
                ColorStateList tintForAllStates = new ColorStateList(
                        new int[][]{ new int[] { } },
                        new int[] { context.getColor(thumbColor) });

                brightnessBar.setThumbTintList(tintForAllStates);
                brightnessBar.setProgressDrawable(progressDrawable);
            } else if (category.contains("switch")) {
                // Pick the corresponding icon based upon the state.
                if (status.contains("devStatLightOn")) {
                    // devStatLightOn shows the full icon, and for switch tiles devStatOKlight is
                    // shown as off.
                    tileIcon.setImageResource(dimmerLevels.on100Icon);
                } else if (status.contains("devStatOKlight")) {
                    /* Light is off */
                    tileIcon.setImageResource(dimmerLevels.offIcon);
                } else {
                    tileIcon.setImageResource(dimmerLevels.offlineIcon);
                }
            }
        }
    }

    @Override
    public void showState(String msg) {
        // All three views must exist; otherwise the message is not shown at all.
        if (loadingPanel != null && loadingText != null && tileStatus != null) {
            loadingPanel.setVisibility(View.VISIBLE);
            tileStatus.setText(msg);
            startBlink(tileStatus);
        }
    }

    @Override
    public void showCommandMessage(String title, String msg) {
        // The title is prefixed with the bound light's name. If no callback is set, the message is
        // dropped.
        String msgTitle = String.format("%s - %s", lightItem.name, title);
        ResultListener callback = tileCallback;
        if (callback != null) {
            callback.onResult(msgTitle, msg, R.drawable.nav_light);
        }
    }
}
