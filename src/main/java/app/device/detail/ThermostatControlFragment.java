/*
 * Shows one thermostat as a page of a swipeable pager and turns taps into thermostat commands. The
 * device comes from the fragment arguments and is then refreshed from the shared dashboard state.
 * onViewLazilyCreated wires the buttons, builds a ThermostatController over the view, picks the
 * offline, tutorial, off or normal layout, and labels the mode, fan and weather buttons. Each up
 * or down press changes the controller's setpoint at once and restarts a one-second timer whose
 * firing calls applySetpoint, which sends the changed heating and/or cooling values. Mode and fan
 * changes go through list dialogs, and while a command is pending its text blinks and the controls
 * stay locked.
 */
package app.device.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.command.parameter.ActionCommand;
import app.ui.AsyncInflateFragment;
import app.ui.PulseBaseActivity;
import app.ui.TileUtils;
import app.ui.callback.ResultListener;
import app.device.ui.CollectionsKt;
import app.device.ui.MessageDialogFragment;
import app.device.ui.SubtypeIcon;
import app.device.ui.ThermoListAdapter;
import app.device.ui.WeakListener;
import b.a.a.d.analytics.AnalyticsManager;
import app.weather.detail.WeatherUtils;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.dashboard.model.CurrentWeather;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import app.dashboard.model.OperationItem;
import app.dashboard.model.ThermostatGroup;
import app.model.api.envelope.WeatherItem;
import app.util.StringUtils;

import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.CustomViewPager;

import com.pelderix.pulse.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, touch and result handler, so every view wired with "this" funnels into
 * onClick or onTouch, which dispatch on the view id.
 */
public class ThermostatControlFragment extends AsyncInflateFragment implements View.OnClickListener,
        View.OnTouchListener, ResultListener {
    public static final String TAG = ThermostatControlFragment.class.getSimpleName();

    /**
     * Has no methods; the one use in this class casts the listener field to
     * ThermostatPagerFragment.ThermostatPagerAdapter, so whatever is stored there must be that
     * adapter.
     */
    public interface ThermostatListener {
    }

    /**
     * Assigned in the instance initializer below, before any constructor body runs;
     * refreshButtons, refreshControls and the layout setup read getOtherFlag(true) from it.
     */
    public final SecurePrefs appPreferences;

    public Context context;
    public int page;
    public CustomViewPager viewPager;
    /**
     * Replaced in dispatchViewCreatedCallback by the matching item from the dashboard thermostat
     * group, which can leave it null; many methods here dereference it without a check.
     */
    public DeviceItem device; // the initial device
    public String deviceName;
    public String deviceId;
    public View upButton;
    public View downButton;
    public Button thermModeButton;
    public Button fanModeButton;
    public Button weatherButton;
    public PulseUserObject deviceManager;
    public LayoutInflater layoutInflater;
    /**
     * Filled from ThermostatHelper in onViewLazilyCreated; the dialog rows are built from these
     * lists in order, and the click position indexes back into the same list.
     */
    public List<ModeOption> fanModes = new ArrayList<>();
    public List<ModeOption> thermModes = new ArrayList<>();
    public ThermostatListener listener;
    /**
     * The mode or fan dialog currently shown, or null; each dialog's dismiss listener sets it back
     * to null.
     */
    public AlertDialog dialog;
    public TextView thermoName;
    public ThermoTempHolder viewHolder;
    /**
     * Created with viewHolder in onViewLazilyCreated only when a device is present, and nulled in
     * onDestroyView; showStatusMessage, resetAnimation, updateMode and startTemperatureAdjust use
     * it without a null check, so they need a live view.
     */
    public ThermostatController controller;
    public View troubleStateContainer;
    public TextView troubleSince;
    public TextView troubleStatus;
    public ImageView troubleIcon;
    public Button troubleshootButton;
    public View autoTutorialContainer;
    public Button autoTutorialButton;
    public View currentTempContainer;
    public View offModeCurrentTempContainer;
    /**
     * Holds the status text shown while a command is pending (busyStatusText, pendingTxt or
     * cmdPendingText), not an identifier; empty when nothing is pending.
     */
    public String pendingOperationId = "";
    // success callback for operation status updates
    public Action1<String> successCallback;
    // error callback for operation status updates
    public Action1<String> errorCallback;
    // Pending subscription that applies the setpoint after up/down button presses
    public Subscription scheduledUpdate;
    // Ticker used to schedule the setpoint update
    public Observable ticker;

    {
        appPreferences = SecurePrefs.getInstance();
    }

    @NonNull
    public static ThermostatControlFragment newInstance(int page, @NonNull DeviceItem device) {
        String deviceId = device.id;

        // Packs the device and page into the argument bundle, which survives fragment re-creation;
        // onCreate reads both back under the same keys.
        ThermostatControlFragment fragment = new ThermostatControlFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putInt("page", page);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        Bundle args = getArguments();
        // Without arguments, device, page and deviceId keep their default values.
        if (args == null) return;

        device = args.getParcelable("device");
        page = args.getInt("page");

        // deviceId keeps the argument's id even after device is swapped in
        // dispatchViewCreatedCallback; the pending-operation lookup at the end of view setup uses
        // it.
        deviceId = device.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancel the pending setpoint timer first so applySetpoint cannot fire after the view
        // references below are cleared.
        RxUtils.unsubscribe(scheduledUpdate);

        // Drop references into the destroyed view hierarchy so the fragment does not keep it
        // alive.
        upButton = null;
        downButton = null;
        fanModeButton = null;
        thermModeButton = null;
        weatherButton = null;
        layoutInflater = null;
        viewPager = null;
        dialog = null;
        thermoName = null;
        viewHolder = null;
        controller = null;
        troubleStateContainer = null;
        troubleSince = null;
        troubleStatus = null;
        troubleIcon = null;
        troubleshootButton = null;
        autoTutorialContainer = null;
        autoTutorialButton = null;

        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Close any open mode or fan dialog so none stays on screen once the fragment has stopped.
        dismissDialog();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int i;
        ArrayList<SubtypeIcon> items;
        final int viewId = v.getId();

        // The up/down, mode and fan buttons are wired in onViewLazilyCreated when a device is
        // present; the troubleshoot button is wired in the offline branch and the safety tip from
        // the mode dialog title.
        switch (viewId) {
            case R.id.upBtn:
                // Passes +1 or -1 to the controller and restarts the delayed apply; see
                // startTemperatureAdjust.
                startTemperatureAdjust(1);
                break;

            case R.id.downBtn:
                startTemperatureAdjust(-1);
                break;

            case R.id.fanModeBtn:
                // create ArrayList to store the list of fan modes
                items = new ArrayList<>();
                // Rows are added in fanModes order, so a clicked row position maps straight back
                // to its ModeOption.
                if (!fanModes.isEmpty()) {
                    for (i = 0; i < fanModes.size(); i++) {
                        ModeOption fanMode = fanModes.get(i);
                        // Drawables are loaded through the context captured in onCreate.
                        Drawable drawable = ContextCompat.getDrawable(context, fanMode.drawableRes);
                        SubtypeIcon icon = new SubtypeIcon(fanMode.caption, drawable);
                        items.add(icon);
                    }
                }
                // Close any earlier dialog first so the dialog field tracks just the one about to
                // be shown.
                dismissDialog();

                // Create ListView dialog box for fan mode selection
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // layoutInflater is set in dispatchViewCreatedCallback and cleared in
                // onDestroyView, so this needs a live view.
                ListView modeList = (ListView) layoutInflater.inflate(R.layout.list_dialog_layout, null);
                builder.setView(modeList);

                ThermoListAdapter fanAdapter = new ThermoListAdapter(getActivity(), items);
                modeList.setAdapter(fanAdapter);

                // The lambda's first parameter is the ListView's adapter view and shadows the
                // dialog field by name; dismissDialog() at the end still closes the AlertDialog
                // held in the field.
                modeList.setOnItemClickListener((dialog, itemView, position, id) -> {
                    String selectedFan = null;
                    ActionCommand setFanCmd;

                    // Guard against an out-of-range list position
                    if (position >= 0 && position < fanModes.size()) {
                        ModeOption mode = fanModes.get(position);
                        selectedFan = mode.value;

                        // Compared ignoring case; picking the current fan mode sends nothing and
                        // just restores the idle controls through resetAnimation.
                        if (!StringUtils.equalsIgnoreCaseNullSafe(selectedFan, device.thermostatFanMode)) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("fanMode", selectedFan);

                            // execute command
                            if (device.isNest) {
                                WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                                WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                                setFanCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                                        "fan_timer_active", "thermostatFanMode", params,
                                        wrSuccessCallback, wrErrorCallback);
                            } else {
                                setFanCmd = device.executeCmd("rra", "thermostatFanMode", params,
                                        OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                                        deviceManager.failedOperationItemListener);
                            }

                            // A null command means nothing was sent: the attempt is recorded and
                            // an error dialog with a numeric code is shown. Otherwise its busy
                            // text becomes the blinking pending message, which also locks the
                            // controls.
                            if (setFanCmd != null) {
                                pendingOperationId = setFanCmd.busyStatusText;
                                showStatusMessage(pendingOperationId);
                            } else {
                                ThermostatHelper.recordNoCommandMetric(device, "thermostatFanMode");
                                showErrorDialog(getString(R.string.thermostat_dialog_fan_mode),
                                        getString(R.string.thermostat_dialog_command_failed, -1002));
                            }
                        } else {
                            resetAnimation();
                        }
                    } else {
                        // Reached when the clicked position falls outside fanModes, e.g. if the
                        // list was reassigned after the rows were built.
                        ThermostatHelper.recordNoCommandMetric(device, "thermo_set_fan");
                        showErrorDialog(getString(R.string.thermostat_dialog_fan_mode),
                                getString(R.string.thermostat_dialog_command_failed, -1000));
                    }
                    // Runs whatever the outcome, so the dialog closes after every row tap.
                    dismissDialog();
                });

                View fanModeTitle = layoutInflater.inflate(R.layout.thermo_alert_title, null);
                TextView fanModeTitleText = (TextView) fanModeTitle.findViewById(R.id.alert_title);
                // An empty list still opens the dialog, with no rows and a title saying fan modes
                // are unavailable.
                if (fanModes.isEmpty()) {
                    fanModeTitleText.setText(R.string.thermostat_fan_mode_unavailable);
                } else {
                    fanModeTitleText.setText(R.string.thermostat_dialog_fan_mode);
                }

                builder.setCustomTitle(fanModeTitle);
                builder.setCancelable(true);

                // Clearing the field on dismiss keeps dialog null whenever nothing is shown,
                // including after a cancel, since the dialog is cancelable.
                builder.setOnDismissListener(dialogInterface -> dialog = null);
                builder.create();
                // The instance returned by show() is the one displayed, so that is the one kept.
                dialog = builder.show();
                setPagingEnabled(true);
                break;

            case R.id.thermModeBtn:
                // create the list of modes
                items = new ArrayList<>();
                // Built the same way as the fan list, so row positions index into thermModes.
                if (!thermModes.isEmpty()) {
                    for (i = 0; i < thermModes.size(); i++) {
                        ModeOption thermMode = thermModes.get(i);
                        Drawable drawable = ContextCompat.getDrawable(context, thermMode.drawableRes);
                        SubtypeIcon icon = new SubtypeIcon(thermMode.caption, drawable);
                        items.add(icon);
                    }
                }
                dismissDialog();

                // create the ListView dialog for mode selection
                AlertDialog.Builder modeBuilder = new AlertDialog.Builder(getActivity());
                ListView modesList = (ListView) layoutInflater.inflate(R.layout.list_dialog_layout, null);
                modeBuilder.setView(modesList);

                ThermoListAdapter modeAdapter = new ThermoListAdapter(getActivity(), items);
                modesList.setAdapter(modeAdapter);

                modesList.setOnItemClickListener((dialog, itemView, position, id) -> {
                    String selectedMode;
                    ActionCommand setModeCmd;

                    // Guard against an out-of-range list position
                    if (position >= 0 && position < thermModes.size()) {
                        ModeOption mode = thermModes.get(position);
                        selectedMode = mode.value;

                        // Same flow as the fan dialog, except that picking the current mode only
                        // closes the dialog and leaves the pending message as it is.
                        if (!StringUtils.equalsIgnoreCaseNullSafe(selectedMode, device.thermostatMode)) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mode", selectedMode);
                            String oldMode = device.thermostatMode;

                            // execute command
                            if (device.isNest) {
                                WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                                WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                                setModeCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                                        "hvac_mode", "thermostatMode", params, wrSuccessCallback,
                                        wrErrorCallback);
                            } else {
                                setModeCmd = device.executeCmd("rra", "thermostatMode", params,
                                        OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                                        deviceManager.failedOperationItemListener);
                            }

                            if (setModeCmd != null) {
                                pendingOperationId = setModeCmd.busyStatusText;
                                showStatusMessage(pendingOperationId);
                            } else {
                                ThermostatHelper.recordNoCommandMetric(device, "thermostatMode");
                                showErrorDialog(getString(R.string.thermostat_dialog_therm_mode),
                                        getString(R.string.thermostat_dialog_command_failed, -1001));
                            }
                        }
                    } else {
                        ThermostatHelper.recordNoCommandMetric(device, "thermo_set_mode");
                        showErrorDialog(getString(R.string.thermostat_dialog_therm_mode),
                                getString(R.string.thermostat_dialog_command_failed, -1000));
                    }
                    dismissDialog();
                });

                View titleTxtView = layoutInflater.inflate(R.layout.thermo_alert_title, null);
                TextView modeTitleText = (TextView) titleTxtView.findViewById(R.id.alert_title);
                if (thermModes.isEmpty()) {
                    modeTitleText.setText(R.string.thermostat_mode_unavailable);
                } else {
                    modeTitleText.setText(R.string.thermostat_dialog_therm_mode);
                }

                // The safety-tip icon in the title is made visible and wired when device.isNest is
                // false; its click comes back to onClick as R.id.safety_tip.
                if (!device.isNest) {
                    ImageButton safetyTipButton = (ImageButton) titleTxtView.findViewById(R.id.safety_tip);
                    safetyTipButton.setVisibility(View.VISIBLE);
                    safetyTipButton.setOnClickListener(this);
                }

                modeBuilder.setCustomTitle(titleTxtView);
                modeBuilder.setCancelable(true);

                modeBuilder.setOnDismissListener(dialogInterface -> dialog = null);
                modeBuilder.create();
                dialog = modeBuilder.show();
                setPagingEnabled(true);
                break;

            case R.id.weatherBtn:
                // Logs the tap before opening the weather detail screen for a result with request
                // code 2015.
                AnalyticsManager.getInstance().logEvent(
                        "weather",
                        "thermo_weather_button_click",
                        "navigate_to_weather_detail",
                        1L);
                NavigatorHolder.getInstance().navigator.openWeatherDetailForResult(getActivity(), 2015);
                break;

            case R.id.safety_tip:
                // Closes the mode dialog that holds the tip icon, then shows the alert through the
                // hosting activity; nothing is shown if context is not a PulseBaseActivity.
                if (dialog != null) dialog.dismiss();

                if (context instanceof PulseBaseActivity) {
                    ((PulseBaseActivity) context).showAlert("SAFETY_TIP",
                            getString(R.string.safety_tip),
                            getString(R.string.safety_tip_message),
                            R.drawable.ic_safety_tip_icon);
                }
                break;

            case R.id.btnTroubleshoot: {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Chooses isNest or generic troubleshooting text; of the two branches, the isNest
                // one is the one that sets an icon, the other passes 0.
                if (device != null && context instanceof PulseBaseActivity) {
                    String title;
                    String message;
                    int iconResource = 0;
                    String tag;

                    if (device.isNest) {
                        title = getString(R.string.nest_troubleshoot_title);
                        message = getString(R.string.nest_troubleshoot_content);
                        iconResource = R.drawable.ic_nest_house_blue;
                        tag = "TAG_NEST_TROUBLESHOOT";
                    } else {
                        title = getString(R.string.thermostat_troubleshoot_title);
                        message = getString(R.string.thermostat_troubleshoot_msg);
                        tag = "THERMO_TROUBLESHOOT";
                    }

                    ((PulseBaseActivity) context).showAlert(tag, title, message, iconResource);
                }
            }
            break;

            case R.id.autoTutorialBtn: {
                // Leaves the tutorial: shows the temperature and name views the tutorial layout
                // hid, binds the controller's listeners that the tutorial path in
                // onViewLazilyCreated skipped, and recomputes enabled states and the mode layout.
                if (autoTutorialContainer != null) {
                    autoTutorialContainer.setVisibility(View.GONE);
                }

                // Show the current temp containers
                if (currentTempContainer != null) {
                    currentTempContainer.setVisibility(View.VISIBLE);
                }
                if (offModeCurrentTempContainer != null) {
                    offModeCurrentTempContainer.setVisibility(View.VISIBLE);
                }

                // Show the thermostat name
                if (thermoName != null) {
                    thermoName.setVisibility(View.VISIBLE);
                }

                controller.bindClickListeners();
                refreshControls();
                refreshButtons();
                updateMode(device.thermostatMode);

                // The flag is written under a fixed preference key before notifyDataSetChanged, so
                // anything the pages read during the refresh already sees the new value; the
                // listener must be the pager adapter or the cast throws.
                if (listener != null) {
                    // Store the tutorial flag and refresh the pager pages
                    PagerAdapter adapter = (ThermostatPagerFragment.ThermostatPagerAdapter) listener;
                    SecurePrefs.getInstance().prefsStore.editor.putBoolean("00101005", false).apply();
                    adapter.notifyDataSetChanged();
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, @NonNull MotionEvent event) {
        // While a control is pressed or dragged, pager swiping is off so the gesture stays on the
        // button; up or cancel turns it back on.
        int action = event.getAction();

        switch (v.getId()) {
            case R.id.thermModeBtn:
            case R.id.fanModeBtn:
            case R.id.upBtn:
            case R.id.downBtn:
                if (action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_MOVE) {
                    setPagingEnabled(false);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    setPagingEnabled(true);
                } else if (action == MotionEvent.ACTION_UP) {
                    setPagingEnabled(true);
                }
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the button's own press and click
        // handling still runs.
        return false;
    }

    /**
     * Runs when the adjust timer fires. It compares the controller's edited heat and cool
     * setpoints with the device's and sends at most one command chain: for raised heat, for
     * lowered cool, or, when neither applies, for a changed setpoint of the controller's current
     * mode (0 heat, 1 cool).
     */
    public final void applySetpoint() {
        boolean opRequested = false;
        ActionCommand setTempCmd = null;
        String attr = "setpoint";

        // Up/down stay disabled until the result is known; mode, fan and paging, locked by
        // startTemperatureAdjust, are unlocked here.
        setControlsEnabled(false);
        setThermModeEnabled(true);
        setFanButtonEnabled(true);
        setPagingEnabled(true);

        if (controller != null) {
            // get current "raw" setpoint values set by up and down button presses
            int currentHeat = controller.heatSetpoint;
            int currentCool = controller.coolSetpoint;

            // Gap kept between heat and cool when one pushes the other: 3 for Fahrenheit devices,
            // 1 otherwise.
            int increment = 1;
            if (ThermostatHelper.isFahrenheit(device)) {
                increment = 3;
            }

            // get setpoint values from dev attrs in case we need to sync Heat or Cool Setpoint values
            // based on Temperature increments/differences
            final int deviceHeat = device.setPointHeating;
            final int deviceCool = device.setPointCooling;

            // send the setpoint command(s)
            if (currentHeat > deviceHeat) {
                // set heat setpoint, set cool in case of increment change
                if (currentCool == deviceCool && currentHeat > deviceCool - increment && !device.isNest) {
                    currentCool = currentHeat + increment;
                }

                // Cool differs here either because it was just pushed up or because the user
                // changed it too; either way both values go out as one serial pair.
                if (currentCool != deviceCool) {
                    Map<String, String> coolingParams = new HashMap<>();
                    coolingParams.put("setpointCooling", Integer.toString(currentCool));
                    Map<String, String> heatingParams = new HashMap<>();
                    heatingParams.put("setpointHeating", Integer.toString(currentHeat));

                    //success callback
                    WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                    //error callback
                    WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                    // isNest devices get their target keys from ThermostatHelper; others use
                    // executeSerialCmds, which also takes the pending-command listener.
                    if (device.isNest) {
                        setTempCmd = device.executeNestSerialCmds(deviceManager.state.pcsProviderNestToken,
                                ThermostatHelper.getCoolTargetKey(device), "setpointCooling",
                                coolingParams, ThermostatHelper.getHeatTargetKey(device),
                                "setpointHeating", heatingParams, wrSuccessCallback, wrErrorCallback);
                    } else {
                        setTempCmd = device.executeSerialCmds("rra", "setpointCooling",
                                coolingParams, "setpointHeating", heatingParams, OperationItem.Category.THERMO,
                                deviceManager.addPendingCommandListener, deviceManager.addOperationItemListener,
                                deviceManager.failedOperationItemListener);
                    }

                    opRequested = true;
                    attr = "setpointCooling";
                } else {
                    Map<String, String> heatingParams = new HashMap<>();
                    heatingParams.put("setpointHeating", Integer.toString(currentHeat));

                    // Cool needs no change, so a single heating command is enough.
                    if (device.isNest) {
                        //success callback
                        WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                        //error callback
                        WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                        setTempCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                                ThermostatHelper.getHeatTargetKey(device), "setpointHeating",
                                heatingParams, wrSuccessCallback, wrErrorCallback);
                    } else {
                        setTempCmd = device.executeCmd("rra", "setpointHeating", heatingParams,
                                OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                                deviceManager.failedOperationItemListener);
                    }

                    opRequested = true;
                    attr = "setpointHeating";
                }
            } else if (currentCool < deviceCool) {
                // set cool setpoint, set heat in case of increment change
                if (currentHeat == deviceHeat && currentCool < deviceHeat + increment && !device.isNest) {
                    currentHeat = currentCool - increment;
                }

                if (currentHeat != deviceHeat) {
                    Map<String, String> heatingParams = new HashMap<>();
                    heatingParams.put("setpointHeating", Integer.toString(currentHeat));
                    Map<String, String> coolingParams = new HashMap<>();
                    coolingParams.put("setpointCooling", Integer.toString(currentCool));

                    //success callback
                    WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);

                    //error callback
                    WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                    if (device.isNest) {
                        setTempCmd = device.executeNestSerialCmds(deviceManager.state.pcsProviderNestToken,
                                ThermostatHelper.getHeatTargetKey(device), "setpointHeating",
                                heatingParams, ThermostatHelper.getCoolTargetKey(device),
                                "setpointCooling", coolingParams, wrSuccessCallback, wrErrorCallback);

                    } else {
                        setTempCmd = device.executeSerialCmds("rra", "setpointHeating",
                                heatingParams, "setpointCooling", coolingParams, OperationItem.Category.THERMO,
                                deviceManager.addPendingCommandListener, deviceManager.addOperationItemListener,
                                deviceManager.failedOperationItemListener);
                    }

                    opRequested = true;
                    attr = "setpointHeating";
                } else {
                    // Heat needs no change, so a single cooling command is enough.
                    Map<String, String> coolingParams = new HashMap<>();
                    coolingParams.put("setpointCooling", Integer.toString(currentCool));

                    if (device.isNest) {
                        //success callback
                        WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                        //error callback
                        WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                        setTempCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                                ThermostatHelper.getCoolTargetKey(device), "setpointCooling", coolingParams,
                                wrSuccessCallback, wrErrorCallback);
                    } else {
                        setTempCmd = device.executeCmd("rra", "setpointCooling", coolingParams,
                                OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                                deviceManager.failedOperationItemListener);
                    }

                    opRequested = true;
                    attr = "setpointCooling";
                }
            } else if (controller.currentMode == 0 && currentHeat != deviceHeat) {
                // set heat setpoint
                Map<String, String> heatingParams = new HashMap<>();
                heatingParams.put("setpointHeating", Integer.toString(currentHeat));

                if (device.isNest) {
                    //success callback
                    WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                    //error callback
                    WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                    setTempCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                            ThermostatHelper.getHeatTargetKey(device), "setpointHeating",
                            heatingParams, wrSuccessCallback, wrErrorCallback);
                } else {
                    setTempCmd = device.executeCmd("rra", "setpointHeating", heatingParams,
                            OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                            deviceManager.failedOperationItemListener);
                }

                opRequested = true;
                attr = "setpointHeating";
            } else if (controller.currentMode == 1 && currentCool != deviceCool) {
                // set cool setpoint
                Map<String, String> coolingParams = new HashMap<>();
                coolingParams.put("setpointCooling", Integer.toString(currentCool));

                if (device.isNest) {
                    //success callback
                    WeakListener<String> wrSuccessCallback = new WeakListener<>(successCallback);
                    //error callback
                    WeakListener<String> wrErrorCallback = new WeakListener<>(errorCallback);

                    setTempCmd = device.executeNestCmd(deviceManager.state.pcsProviderNestToken,
                            ThermostatHelper.getCoolTargetKey(device), "setpointCooling", coolingParams,
                            wrSuccessCallback, wrErrorCallback);
                } else {
                    setTempCmd = device.executeCmd("rra", "setpointCooling", coolingParams,
                            OperationItem.Category.THERMO, deviceManager.addOperationItemListener,
                            deviceManager.failedOperationItemListener);
                }

                opRequested = true;
                attr = "setpointCooling";
            }

            // update UI with pending/waiting message, or restore device attrs on error
            if (opRequested) {
                if (setTempCmd != null) {
                    pendingOperationId = setTempCmd.busyStatusText;
                    showStatusMessage(pendingOperationId);
                } else {
                    ThermostatHelper.recordNoCommandMetric(device, attr);
                    refreshControls();
                    showErrorDialog(getString(R.string.thermostat_dialog_temperature),
                            getString(R.string.thermostat_dialog_command_failed, -1005));

                    // Re-apply the current thermostat group of the dashboard state
                    if (device.isNest) {
                        ThermostatGroup nestGroup = PulseUserObject.getInstance().state.nestThermostatGroup;
                        PulseUserObject.getInstance().setDashboardState(nestGroup);
                    }
                }
            } else {
                refreshControls();   // restore current mode control buttons
            }
        } else {
            refreshControls();
        }

        if (controller != null) {
            // Controller taps stay blocked when a command was actually issued; the pending message
            // then holds them until resetAnimation runs.
            controller.setControlsClickable(!opRequested || setTempCmd == null);
        }
    }

    /**
     * Null-safe because viewPager is set in onViewLazilyCreated and cleared in onDestroyView.
     */
    public final void setPagingEnabled(boolean enabled) {
        if (viewPager != null) {
            viewPager.setPagingEnabled(enabled);
        }
    }

    public final void setFanButtonEnabled(boolean val) {
        if (fanModeButton != null) {
            fanModeButton.setEnabled(val);
        }
    }

    public final void setThermModeEnabled(boolean val) {
        if (thermModeButton != null) {
            thermModeButton.setEnabled(val);
        }
    }

    /**
     * Affects the up and down buttons; mode and fan have their own setters.
     */
    public final void setControlsEnabled(boolean val) {
        String name = device.name;
        if (upButton != null) {
            upButton.setEnabled(val);
        }

        if (downButton != null) {
            downButton.setEnabled(val);
        }
    }

    /**
     * Dismisses only a showing dialog; the dismiss listener then clears the field.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the error as a DialogFragment titled with the device name; nothing is shown when
     * getFragmentManager() returns null, as it does for a fragment not attached to a manager.
     */
    public final void showErrorDialog(@NonNull String opName, @NonNull String errorTxt) {
        DialogFragment dialog =
                MessageDialogFragment.newInstance(
                        device.name,
                        opName,
                        R.drawable.nav_thermo,
                        errorTxt);

        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialog.show(fm, "custom_alert_dialogs");
        }
    }

    public final void refreshButtons() {
        // Example: an online device in auto mode with getOtherFlag(true) returning true leaves
        // both buttons disabled; the same device with the flag false enables them, as does any
        // online non-auto device.
        boolean enable = false;

        if (device != null) {
            // Mode and fan buttons are enabled only when a device is present,
            // ThermostatHelper.isDeviceOffline returns false, and the device is either not in auto
            // mode or getOtherFlag(true) is false.
            boolean autoDismissed = appPreferences.getOtherFlag(true);
            if (!ThermostatHelper.isDeviceOffline(device) && (!ThermostatHelper.isAutoMode(device)
                    || !autoDismissed)) {

                enable = true;
            }
        }

        setThermModeEnabled(enable);
        setFanButtonEnabled(enable);
    }

    /**
     * Up/down are enabled when ThermostatHelper allows setpoint changes, the device is not
     * away/eco, and the mode is cool or heat (any case) or auto with getOtherFlag(true) false; a
     * null device or mode off leaves them disabled.
     */
    public final void refreshControls() {
        boolean enableControls = false;

        if (device != null) {
            String mode = device.thermostatMode;

            if (ThermostatHelper.canChangeSetpoint(device) &&
                    !ThermostatHelper.isAwayOrEco(device)) {
                // Check for Auto mode tutorial flag
                boolean autoDismissed = appPreferences.getOtherFlag(true);

                if (StringUtils.equalsIgnoreCaseNullSafe("cool", mode)
                        || StringUtils.equalsIgnoreCaseNullSafe("heat", mode)
                        || (ThermostatHelper.isAutoMode(device) && !autoDismissed)) {

                    enableControls = true;
                }
            }
        }

        setControlsEnabled(enableControls);
    }

    /**
     * Puts the pending text in a blinking label and locks every control; resetAnimation is the
     * counterpart. Needs controller to be set.
     */
    public final void showStatusMessage(String statusMsg) {
        controller.binding.pendingText.setVisibility(View.VISIBLE);
        controller.binding.pendingText.setText(statusMsg);
        controller.binding.pendingText.startAnimation(controller.binding.getBlinkAnimation());
        controller.setControlsClickable(false);
        setThermModeEnabled(false);
        setFanButtonEnabled(false);
        setControlsEnabled(false);
    }

    /**
     * Hides the label, stops and rewinds the blink, restores full alpha, then derives each
     * control's enabled state from the device instead of enabling them blindly.
     */
    public final void resetAnimation() {
        controller.binding.pendingText.setVisibility(View.INVISIBLE);
        controller.binding.getBlinkAnimation().cancel();
        controller.binding.getBlinkAnimation().reset();
        controller.binding.pendingText.setAlpha(1.0f);
        controller.setControlsClickable(true);
        refreshControls();
        refreshButtons();
    }

    @Override
    public void onResult(String title, String message, int icon) {
        DialogFragment dialog =
                MessageDialogFragment.newInstanceWithIcon(title, message, icon);

        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialog.show(fm, "custom_alert_dialogs");
        }
    }

    /**
     * Picks the setpoint layout from the mode string, compared ignoring case; away/eco devices
     * take the cool layout before the mode is checked. Auto and heat-cool show the auto container
     * directly, while off and unrecognised modes hide the mode layouts.
     */
    public final void updateMode(final String mode) {
        if (ThermostatHelper.isAwayOrEco(device)) {
            controller.showCoolLayout();
        } else if (StringUtils.equalsIgnoreCaseNullSafe("cool", mode)) {
            // Heat and cool share the set-point container; showCoolLayout is the away/eco text.
            controller.showHeatLayout();
        } else if (StringUtils.equalsIgnoreCaseNullSafe("heat", mode)) {
            controller.showHeatLayout();
        } else if (StringUtils.equalsIgnoreCaseNullSafe("auto", mode)
                || StringUtils.equalsIgnoreCaseNullSafe("heat-cool", mode)) {
            controller.binding.autoContainer.setVisibility(View.VISIBLE);
            controller.binding.heatCoolContainer.setVisibility(View.GONE);
            controller.binding.nestAwayEcoText.setVisibility(View.GONE);
            // hide the horizontal line which separates heat/cool setpoints
            controller.binding.currentTempDivider.setVisibility(View.GONE);
        } else if (StringUtils.equalsIgnoreCaseNullSafe("off", mode)) {
            controller.hideModeLayouts();
        } else if (StringUtils.equalsIgnoreCaseNullSafe("eco", mode)) {
            controller.showCoolLayout();
        } else {
            controller.hideModeLayouts();
        }

        // Called with a zero step after the layout switch; the up/down buttons use the same call
        // with +1 and -1.
        controller.adjustSetpoint(0);
    }

    /**
     * Helper to find the thermostat options element that corresponds to the specified string
     * identifier.
     *
     * @param sources  an {@link Iterable} containing a set of ModeOption elements.
     * @param optionId a non-null {@link String} that should match one of the value
     *                 fields of an item in the sources Iterable.
     * @return a {@link ModeOption} that  has a value field parameters matching the specified one.
     * May return null if no matching element was found in the sources Iterable.
     */
    @Nullable
    public static ModeOption findModeById(@Nullable Iterable<ModeOption> sources, @NonNull String optionId) {
        // Matching ignores case, the first matching option wins if values repeat, and a null
        // source yields null.
        if (sources != null) {
            for (ModeOption option : sources) {
                if (StringUtils.equalsIgnoreCaseNullSafe(optionId, option.value)) {
                    return option;
                }
            }
        }

        return null;
    }

    @Override
    public void onViewLazilyCreated(@NonNull View view, ViewGroup container, Bundle savedInstanceState) {
        if (view.getTag() != null) {
            String tag = "layout tag " + view.getTag();
        }

        // container must be the CustomViewPager hosting the pages, or the cast throws; it is what
        // setPagingEnabled locks during presses.
        viewPager = (CustomViewPager) container;

        deviceManager = PulseUserObject.getInstance();

        // initialize UI Controls for Thermostat Control UI
        thermoName = view.findViewById(R.id.thermoName);

        troubleStateContainer = view.findViewById(R.id.troubleStateContainer);
        troubleIcon = view.findViewById(R.id.troubleIcon);
        troubleStatus = view.findViewById(R.id.troubleStatus);
        troubleSince = view.findViewById(R.id.troubleSince);
        troubleshootButton = view.findViewById(R.id.btnTroubleshoot);

        autoTutorialContainer = view.findViewById(R.id.autoTutorialContainer);
        autoTutorialButton = view.findViewById(R.id.autoTutorialBtn);
        // The tutorial button is wired whether or not a device is present, unlike the controls
        // below.
        autoTutorialButton.setOnClickListener(this);

        currentTempContainer = view.findViewById(R.id.currentTempContainer);
        offModeCurrentTempContainer = view.findViewById(R.id.offModeCurrentTempContainer);
        upButton = view.findViewById(R.id.upBtn);
        downButton = view.findViewById(R.id.downBtn);
        thermModeButton = view.findViewById(R.id.thermModeBtn);
        fanModeButton = view.findViewById(R.id.fanModeBtn);
        weatherButton = view.findViewById(R.id.weatherBtn);

        // set up click and touch listeners for the up, down, thermMode and fanMode buttons
        if (device != null) {
            if (upButton != null) {
                upButton.setOnClickListener(this);
                upButton.setOnTouchListener(this);
            }

            if (downButton != null) {
                downButton.setOnClickListener(this);
                downButton.setOnTouchListener(this);
            }

            if (fanModeButton != null) {
                fanModeButton.setOnClickListener(this);
                fanModeButton.setOnTouchListener(this);
            }

            if (thermModeButton != null) {
                thermModeButton.setOnClickListener(this);
                thermModeButton.setOnTouchListener(this);
            }
        }

        if (weatherButton != null) {
            weatherButton.setOnClickListener(this);
        }

        // Without a device the rest of setup, including controller and ticker, is skipped, so both
        // stay null.
        if (device == null) {
            return;
        }

        int nestImgResId = 0;

        // setting Nest image on the thermostat name
        if (device.isNest) {
            nestImgResId = R.drawable.ic_nest_blue;
        }

        if (thermoName != null) {
            thermoName.setCompoundDrawablesWithIntrinsicBounds(nestImgResId, 0, 0, 0);
            thermoName.setText(device.name);
        }

        // ThermostatController is built after the device check, so later code in this method can
        // use it without a null check.
        viewHolder = new ThermoTempHolder(view);
        controller = new ThermostatController(viewHolder, device);

        // Away/eco devices hide the leaf icon and show the mode string as text; others show the
        // leaf if hasLeaf is set.
        if (ThermostatHelper.isAwayOrEco(controller.device)) {
            controller.binding.nestLeaf.setVisibility(View.GONE);
            controller.binding.nestAwayEcoText.setText(controller.device.thermostatMode);
        } else {
            controller.binding.nestLeaf.setVisibility(controller.device.hasLeaf ? View.VISIBLE : View.GONE);
        }

        // Initialize the controller's heat and cool setpoints
        controller.heatSetpoint = device.setPointHeating;
        controller.coolSetpoint = device.setPointCooling;

        // Example: a heat setpoint of 68 gives the text "68°".
        final String heatText = String.valueOf(controller.heatSetpoint) + "\u00b0";
        final String coolText = String.valueOf(controller.coolSetpoint) + "\u00b0";

        String mode = device.thermostatMode;

        // Exact, case-sensitive match, unlike updateMode: heat and cool fill one labelled value,
        // anything else fills both auto values.
        if ("heat".equals(mode)) {
            controller.setTemperatureLabel(R.string.dash_thermo_heat, heatText);
        } else if ("cool".equals(mode)) {
            controller.setTemperatureLabel(R.string.dash_thermo_cool, coolText);
        } else {
            controller.setTemperatureText(controller.binding.autoHeatValue, heatText);
            controller.setTemperatureText(controller.binding.autoCoolValue, coolText);
        }

        final String text = ThermostatHelper.resolveStatusText(getString(R.string.thermostat_current_temp), device);
        controller.binding.tempTypeView.setText(text);
        controller.binding.offModeTempTypeView.setText(text);

        // The cast to int drops any fraction, so a level of 71.8 shows as "71°".
        final String currentTempText = Integer.toString((int) device.level) + "\u00b0";
        final int hvacIconResourceId = ThermostatHelper.getHvacActivityIcon(controller.device);
        controller.binding.tempValueView.setCompoundDrawablesWithIntrinsicBounds(hvacIconResourceId, 0, 0, 0);
        controller.binding.tempValueView.setText(currentTempText);
        controller.binding.offModeTempValueView.setCompoundDrawablesWithIntrinsicBounds(hvacIconResourceId, 0, 0, 0);
        controller.binding.offModeTempValueView.setText(currentTempText);

        // Screen readers get the number followed by the device's long unit text.
        final String temperatureContentDesc = currentTempText + controller.device.longUnitText;
        controller.binding.tempValueView.setContentDescription(temperatureContentDesc);
        controller.binding.offModeTempValueView.setContentDescription(temperatureContentDesc);

        // Check if this is a disconnected, installing, configuring, or malfunction state.
        if (ThermostatHelper.isDeviceOffline(device)) {
            if (thermoName != null) {
                thermoName.setVisibility(View.VISIBLE);
            }

            if (troubleStateContainer != null) {
                troubleStateContainer.setVisibility(View.VISIBLE);
            }

            if (currentTempContainer != null) {
                currentTempContainer.setVisibility(View.GONE);
            }

            if (offModeCurrentTempContainer != null) {
                offModeCurrentTempContainer.setVisibility(View.GONE);
            }

            if (autoTutorialContainer != null) {
                autoTutorialContainer.setVisibility(View.GONE);
            }

            controller.hideModeLayouts();

            // show device status
            String troubleTitle = ThermostatHelper.resolveStatusText("", device);
            if (troubleIcon != null) {
                troubleIcon.setContentDescription(troubleTitle + " Icon");
            }
            if (troubleStatus != null) {
                troubleStatus.setText(troubleTitle);
            }
            if (troubleSince != null) {
                String sinceText;
                if (device != null && context != null) {
                    // Offline shows lastEvent, unknown and installing show statusText, and any
                    // other icon an empty string.
                    switch (device.icon) {
                        case "devStatOffline":
                            sinceText = context.getString(R.string.thermostat_since, device.lastEvent);
                            break;
                        case "devStatUnknown":
                        case "devStatInstalling":
                            sinceText = context.getString(R.string.thermostat_device_status, device.statusText);
                            break;
                        default:
                            sinceText = context.getString(R.string.empty);
                            break;
                    }
                } else {
                    sinceText = "";
                }
                troubleSince.setText(sinceText);
            }

            if (troubleshootButton != null) {
                troubleshootButton.setOnClickListener(this);
            }
        } else if (ThermostatHelper.isAutoMode(device)) {
            boolean autoDismissed = appPreferences.getOtherFlag(true);

            if (autoDismissed) {
                if (autoTutorialContainer != null) {
                    autoTutorialContainer.setVisibility(View.VISIBLE);
                }

                if (troubleStateContainer != null) {
                    troubleStateContainer.setVisibility(View.GONE);
                }

                if (currentTempContainer != null) {
                    // INVISIBLE rather than GONE keeps the temperature area's space in the layout
                    // while the tutorial is shown.
                    currentTempContainer.setVisibility(View.INVISIBLE);
                }

                if (offModeCurrentTempContainer != null) {
                    offModeCurrentTempContainer.setVisibility(View.GONE);
                }

                // Hide thermo name and heat/cool views, show the auto container
                if (thermoName != null) {
                    thermoName.setVisibility(View.INVISIBLE);
                }

                controller.binding.heatCoolContainer.setVisibility(View.GONE);
                controller.binding.nestAwayEcoText.setVisibility(View.GONE);
                controller.binding.currentTempDivider.setVisibility(View.GONE);
                controller.binding.autoContainer.setVisibility(View.VISIBLE);
                controller.binding.autoHeatLabel.setVisibility(View.INVISIBLE);
                controller.binding.autoCoolLabel.setVisibility(View.INVISIBLE);
            } else {
                if (currentTempContainer != null) {
                    currentTempContainer.setVisibility(View.VISIBLE);
                }

                if (offModeCurrentTempContainer != null) {
                    offModeCurrentTempContainer.setVisibility(View.GONE);
                }

                if (thermoName != null) {
                    thermoName.setVisibility(View.VISIBLE);
                }

                if (autoTutorialContainer != null) {
                    autoTutorialContainer.setVisibility(View.GONE);
                }

                if (troubleStateContainer != null) {
                    troubleStateContainer.setVisibility(View.GONE);
                }

                // Device is not disconnected, configuring, or in a malfunction state
                updateMode(device.thermostatMode);
                controller.bindClickListeners();
            }
        } else {
            // not in auto mode
            if (device != null && StringUtils.equalsIgnoreCaseNullSafe("off", device.thermostatMode)) {
                if (offModeCurrentTempContainer != null) {
                    offModeCurrentTempContainer.setVisibility(View.VISIBLE);
                }

                if (currentTempContainer != null) {
                    currentTempContainer.setVisibility(View.GONE);
                }

                if (thermoName != null) {
                    thermoName.setVisibility(View.VISIBLE);
                }

                if (autoTutorialContainer != null) {
                    autoTutorialContainer.setVisibility(View.GONE);
                }

                if (troubleStateContainer != null) {
                    troubleStateContainer.setVisibility(View.GONE);
                }

                // Device is not disconnected, configuring, or in a malfunction state
                updateMode(device.thermostatMode);
                controller.bindClickListeners();
            } else {
                if (offModeCurrentTempContainer != null) {
                    offModeCurrentTempContainer.setVisibility(View.GONE);
                }

                if (currentTempContainer != null) {
                    currentTempContainer.setVisibility(View.VISIBLE);
                }

                if (thermoName != null) {
                    thermoName.setVisibility(View.VISIBLE);
                }

                if (autoTutorialContainer != null) {
                    autoTutorialContainer.setVisibility(View.GONE);
                }

                if (troubleStateContainer != null) {
                    troubleStateContainer.setVisibility(View.GONE);
                }

                // Device is not disconnected, configuring, or in a malfunction state
                updateMode(device.thermostatMode);
                controller.bindClickListeners();
            }
        }

        // The dialog uses this list, while the button label looks the current mode up in
        // MODE_OPTIONS, so the label can show a mode the dialog does not offer.
        thermModes = ThermostatHelper.getModeItems(device);

        // A null mode becomes "unknown", which leaves the button unchanged unless MODE_OPTIONS has
        // an "unknown" value.
        String thermostatMode = device != null && device.thermostatMode != null ?
                device.thermostatMode : "unknown";

        if (!thermModes.isEmpty()) {
            ModeOption normedMode = findModeById(ThermostatHelper.MODE_OPTIONS, thermostatMode);
            if (normedMode != null) {
                if (thermModeButton != null) {
                    thermModeButton.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            normedMode.iconRes,
                            0,
                            0);

                    String modeName = normedMode.description;
                    thermModeButton.setText(modeName);
                    thermModeButton.setContentDescription(getString(R.string.thermo_mode_content_desc, modeName));

                    // updateMode runs again with the matched option's value.
                    updateMode(normedMode.value);
                }
            }
        } else {
            thermModes.isEmpty();
        }

        int modeIndex;

        // Maps the exact mode string to 0 auto, 1 heat-cool, 2 heat, 3 cool, -1 other; the next
        // switch turns that into the value passed to setMode.
        switch (controller.device.thermostatMode != null ?
                controller.device.thermostatMode : "unknown") {
            case "auto":
                modeIndex = 0;
                break;
            case "heat-cool":
                modeIndex = 1;
                break;
            case "heat":
                modeIndex = 2;
                break;
            case "cool":
                modeIndex = 3;
                break;
            default:
                modeIndex = -1;
                break;
        }

        switch (modeIndex) {
            case 0:
            case 1:
                // Auto and heat-cool: when controller.settingsStore.getOtherFlag(false) is true
                // the controller gets -1; otherwise a per-device int stored under a key built from
                // the device id is used if present.
                if (controller.settingsStore.getOtherFlag(false)) {
                    controller.setMode(-1, true);
                } else {
                    // Get the stored mode index for this device
                    PrefsStore prefsStore = controller.settingsStore.prefsStore;
                    String modeKey = prefsStore.buildKey("00101004", controller.device.id);
                    int autoMode = prefsStore.preferences.getInt(modeKey, -1);
                    // No stored value: the inner switch re-derives from the same mode, which here
                    // is auto or heat-cool, so it resolves to setMode(0, true).
                    if (autoMode == -1) {
                        int mm;
                        switch (controller.device.thermostatMode != null ? controller.device.thermostatMode : "unknown") {
                            case "auto":
                                mm = 0;
                                break;
                            case "heat-cool":
                                mm = 1;
                                break;
                            case "heat":
                                mm = 2;
                                break;
                            case "cool":
                                mm = 3;
                                break;
                            default:
                                mm = -1;
                                break;
                        }

                        switch (mm) {
                            case 0:
                            case 1:
                            case 2:
                                controller.setMode(0, true);
                                break;
                            case 3:
                                controller.setMode(1, true);
                                break;
                            default:
                                controller.setMode(-1, true);
                                break;
                        }
                    } else {
                        controller.setMode(autoMode, true);
                    }
                }
                break;
            // Heat maps to controller mode 0 and cool to 1, the same values applySetpoint's mode
            // branches test.
            case 2:
                controller.setMode(0, true);
                break;
            case 3:
                controller.setMode(1, true);
                break;
            default:
                controller.setMode(-1, true);
                break;
        }

        // Set fan mode button icon and icon text
        fanModes = ThermostatHelper.getFanModeItems(device);

        if (device != null) {
            String fanModeDevice = device.thermostatFanMode != null ?
                    device.thermostatFanMode : "unknown";

            if (!fanModes.isEmpty()) {
                ModeOption fanModeOp = findModeById(ThermostatHelper.FAN_MODE_OPTIONS, fanModeDevice);
                if (fanModeOp != null) {
                    if (fanModeButton != null) {
                        fanModeButton.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                fanModeOp.iconRes,
                                0,
                                0);

                        String modeName = fanModeOp.description;
                        fanModeButton.setText(modeName);
                        fanModeButton.setContentDescription(getString(R.string.thermo_fan_content_desc, modeName));
                    }
                }
            } else {
                fanModes.isEmpty();
            }
        }

        // show weather dash tile
        if (weatherButton != null) {
            // Set the current weather drawable for the button
            int resId = WeatherUtils.currentWeatherIcon();
            weatherButton.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            String summary = "Unknown";

            CurrentWeather weather = PulseUserObject.getInstance().state.pcsWeather;
            if (weather != null) {
                if (weather.conditionText != null) {
                    summary = weather.conditionText;
                } else if (!CollectionsKt.isNullOrEmpty(weather.weatherItems)) {
                    WeatherItem weatherItem = weather.weatherItems.get(0);

                    if (weatherItem != null && weatherItem.description != null) {
                        summary = weatherItem.description;
                    }
                }
            }
            summary = TileUtils.capitalize(summary);
            String contentDesc = getString(R.string.weather_content_desc, summary);
            weatherButton.setText(summary);
            weatherButton.setContentDescription(contentDesc);
        }

        refreshControls();
        refreshButtons();

        // Success needs no work in this fragment.
        successCallback = value -> {
            // Success callback
        };

        // Passed to the isNest commands: shows the error through the parent fragment's manager, so
        // nothing appears when there is no parent, then asks ThermostatHelper to refresh
        // thermostats.
        errorCallback = value -> {
            DialogFragment dialog =
                    MessageDialogFragment.newInstanceWithIcon(
                            device.name,
                            value,
                            R.drawable.nav_thermo);

            Fragment parent = getParentFragment();
            if (parent != null) {
                FragmentManager fm = parent.getFragmentManager();
                if (fm != null) {
                    dialog.show(fm, "custom_alert_dialogs");
                }
            }

            ThermostatHelper.refreshThermostats();
        };

        // ticker of 1000 ms on the io scheduler, observed on the main thread
        ticker = Observable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        new LowBatteryClickListener(getActivity(), view, device); //check and set the low battery click listener
        // check if our device has a pending operation and display pending message
        OperationItem pendingOp = deviceManager.findPendingOperation(deviceId);
        if (pendingOp.id != null) {
            String pendingMessage = "checkPending(" + deviceId + ") pendingOp:" + pendingOp;
            pendingOperationId = pendingOp.pendingTxt;
            showStatusMessage(pendingOperationId);
        } else if (device != null && device.isCmdRespPending) {
            pendingOperationId = device.cmdPendingText;
            showStatusMessage(pendingOperationId);
        } else {
            // Idle: hide the label, clear the pending text, re-apply the layout with a zero step
            // and recompute which controls are enabled.
            resetAnimation();  // hide pending message
            pendingOperationId = "";
            controller.adjustSetpoint(0);
            refreshControls();   // restore current mode control buttons
        }

        // make sure paging is enabled
        setPagingEnabled(true);
    }

    /**
     * Example: three up presses less than a second apart each cancel the previous timer, so
     * adjustSetpoint(1) runs three times but applySetpoint runs once, one second after the last
     * press, and sends the net change. Needs controller and ticker from onViewLazilyCreated.
     */
    public final void startTemperatureAdjust(int increment) {
        // reset timer
        RxUtils.unsubscribe(scheduledUpdate);

        // disable scroll paging
        setPagingEnabled(false);
        // disable all other UI controls which are not used during adjust.
        setThermModeEnabled(false);
        setFanButtonEnabled(false);
        // Mode, fan and controller taps stay locked until applySetpoint; the up/down buttons stay
        // usable so presses can continue.
        controller.setControlsClickable(false);

        // increase/decrease temperature
        controller.adjustSetpoint(increment);

        // apply the setpoint when the ticker emits
        scheduledUpdate = ticker.subscribe(
                value -> applySetpoint(),
                throwable -> {
                    // ignore error
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_thermostat_control;
    }

    /**
     * Swaps the argument device for the current item in the dashboard's thermostat group; device
     * must be non-null on entry because its id is read before any check. If the lookup returns
     * null, device becomes null and a toast reports it.
     */
    @Override
    public void dispatchViewCreatedCallback(@NonNull LayoutInflater inflater, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Refresh the device from the dashboard's device items
        DeviceItemGroup deviceItems = PulseUserObject.getInstance().state.thermostatGroup;
        if (deviceItems != null) {
            device = deviceItems.findItem(device.id);
        }

        if (device != null) {
            deviceName = device.name;
        } else {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.thermostat_no_device),
                    Toast.LENGTH_LONG).show();
        }

        // Kept for inflating the mode and fan dialogs in onClick; cleared in onDestroyView.
        layoutInflater = inflater;
    }
}
