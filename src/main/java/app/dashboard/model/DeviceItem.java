/*
 * Carries one device's display and control state in public fields and sends commands for it, each
 * found by name in commandList. Nest commands go through the NestCommandService in
 * AppHolder.instance.sessionState and report plain strings, while "rra" commands go through the
 * ApiClient in AppHolder.instance.serviceConfig and report OperationItem results. Every sending
 * path sets isCmdRespPending, cmdPending and cmdPendingText just before it sends. The lambda
 * callbacks here, and handleSerialSuccess and handleSerialFailure, clear isCmdRespPending before
 * passing a result on. Of the two-command methods, the Nest one sends the second command from the
 * first's success, and the "rra" one hands the second to the caller as a PendingCommand.
 */
package app.dashboard.model;

import android.os.Parcelable;

import app.net.ApiClient;
import app.net.AppHolder;
import app.net.NestCommandService;
import app.command.parameter.ActionCommand;
import app.dashboard.model.OperationItem.Category;
import app.model.api.envelope.PcsProviderNestToken;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import rx.functions.Action1;
import app.util.StringUtils;

/**
 * Base class of the parcelable device items.
 */
@EqualsAndHashCode
@ToString
public abstract class DeviceItem implements Parcelable, Serializable {
	
	public static final String TAG = DeviceItem.class.getSimpleName();
	
	public String id;
	public String deviceIndex;
	public String name;
	public String tags;
	public int zone;
	public boolean isTripped;
	public boolean isBypassed;
	public String icon;
	public String statusText;
	public int sort;
	public String lastEvent;
	public long lastEventTimestamp;
	public String activityText;
	public String activity;
	public boolean isOpen;
	public String troubleText;
	public String detailText;
	public String shortUnitText;
	public String longUnitText;
	public float level;
	public String thermostatMode;
	public String thermostatFanMode;
	public int setPointCooling;
	public int setPointHeating;
	public boolean isBusy;
	public int clipChannel;
	public int audioStreamsAvailable;
	public boolean isNest;
	public boolean hasEcoData;
	public boolean hasLeaf;
	public boolean isLocked;
	public int nestMaxCoolValue;
	public int nestMaxHeatValue;
	public String structureState;
	/**
	 * Set to true just before a command is sent and back to false by its callbacks; cmdPending
	 * then holds the Nest type or, for "rra", the operation name, and cmdPendingText holds the
	 * matched command's busyStatusText.
	 */
	public boolean isCmdRespPending;
	public String cmdPending;
	public String cmdPendingText;
	/**
	 * The constructor replaces this default with whatever list it is given, which may be null;
	 * every execute method returns null without sending when the list is null or empty.
	 */
	public List<ActionCommand> commandList = new ArrayList<>();
	public int[] liveVideoChannels;
	public Map<String, Integer> heatValueRange;
	public Map<String, Integer> coolValueRange;
	public List<QuickRule> quickRules;
	public boolean hasQuickRule;
	
	/**
	 * Assigns each argument to the field of the same name; the lists, maps and array are stored as
	 * given, so later changes the caller makes to them show through here.
	 */
	public DeviceItem(String id, String deviceIndex, String name, String tags, int zone, boolean isTripped, boolean isBypassed, String icon, String statusText,
			int sort, String lastEvent, long lastEventTimestamp, String activityText, String activity, boolean isOpen, String troubleText, String detailText, String shortUnitText, String longUnitText,
			float level, String thermostatMode, String thermostatFanMode, int setPointCooling, int setPointHeating, boolean isBusy, int clipChannel,
			int audioStreamsAvailable, boolean isNest, boolean hasEcoData, boolean hasLeaf, boolean isLocked, int nestMaxCoolValue, int nestMaxHeatValue, String structureState,
			boolean isCmdRespPending, String cmdPending, String cmdPendingText, List<ActionCommand> commandList, int[] liveVideoChannels, Map<String, Integer> heatValueRange,
			Map<String, Integer> coolValueRange, List<QuickRule> quickRules, boolean hasQuickRule) {
		super();
		this.id = id;
		this.deviceIndex = deviceIndex;
		this.name = name;
		this.tags = tags;
		this.zone = zone;
		this.isTripped = isTripped;
		this.isBypassed = isBypassed;
		this.icon = icon;
		this.statusText = statusText;
		this.sort = sort;
		this.lastEvent = lastEvent;
		this.lastEventTimestamp = lastEventTimestamp;
		this.activityText = activityText;
		this.activity = activity;
		this.isOpen = isOpen;
		this.troubleText = troubleText;
		this.detailText = detailText;
		this.shortUnitText = shortUnitText;
		this.longUnitText = longUnitText;
		this.level = level;
		this.thermostatMode = thermostatMode;
		this.thermostatFanMode = thermostatFanMode;
		this.setPointCooling = setPointCooling;
		this.setPointHeating = setPointHeating;
		this.isBusy = isBusy;
		this.clipChannel = clipChannel;
		this.audioStreamsAvailable = audioStreamsAvailable;
		this.isNest = isNest;
		this.hasEcoData = hasEcoData;
		this.hasLeaf = hasLeaf;
		this.isLocked = isLocked;
		this.nestMaxCoolValue = nestMaxCoolValue;
		this.nestMaxHeatValue = nestMaxHeatValue;
		this.structureState = structureState;
		this.isCmdRespPending = isCmdRespPending;
		this.cmdPending = cmdPending;
		this.cmdPendingText = cmdPendingText;
		this.commandList = commandList;
		this.liveVideoChannels = liveVideoChannels;
		this.heatValueRange = heatValueRange;
		this.coolValueRange = coolValueRange;
		this.quickRules = quickRules;
		this.hasQuickRule = hasQuickRule;
	}
	
	/**
	 * Lombok's generated equals calls other.canEqual(this), so equality with a DeviceItem needs
	 * the other object to accept DeviceItem here.
	 */
	public boolean canEqual(Object other){
		return other instanceof DeviceItem;
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcelled form holds no special objects such as file descriptors.
		return 0;
	}
	
	public String getTags() {
		// Never returns null, so OperationItem.deviceTag, filled from here, gets an empty string
		// for a device without tags.
		return tags != null ? tags : "";
	}

	/**
	 * Returns the part of the id after the first dash, or the whole id when it has none.
	 */
	public String getShortId() {
		// For "zone-12" indexOf gives 4 and the substring starts at 5, giving "12"; with no dash
		// indexOf is -1, so it starts at 0.
		return id != null ? id.substring(id.indexOf("-") + 1, id.length()) : null;
	}

	/**
	 * Sends one Nest command and returns the command found, or null with nothing sent when the
	 * session, operation, type or command list is missing or no command has that name.
	 */
	public ActionCommand executeNestCmd(
			PcsProviderNestToken token,
			String type,
			String operation,
			Map<String, String> params,
			Action1<String> onSuccess,
			Action1<String> onError
			) {

		// Read at call time from the global holder; without a session nothing is sent.
		NestCommandService session = AppHolder.instance.sessionState;

		ActionCommand cmd = null;
		if (session == null || operation == null || type == null || commandList == null || commandList.isEmpty()) {
			return cmd;
		}

		// The first command whose name equals the operation wins; Objects.equals also copes with a
		// command whose name is null.
		for (ActionCommand ac : commandList) {
			if (Objects.equals(operation, ac.name)) {
				cmd = ac;
				break;
			}
		}

		// Both wrappers clear the pending flag before forwarding and call the caller's callbacks
		// with no null check, so onSuccess and onError must be non-null here.
		Action1<String> success = (result) -> {
			isCmdRespPending = false;
			onSuccess.call(result);
		};

		Action1<String> error = (errMsg) -> {
			isCmdRespPending = false;
			onError.call(errMsg);
		};

		if (cmd != null) {
			// Pending state is set before sendCommand, so a callback that clears the flag runs
			// after it was set even if sendCommand calls it at once.
			cmdPending = type;
			cmdPendingText = cmd.busyStatusText;
			isCmdRespPending = true;
			session.sendCommand(token, type, cmd, params, success, error);
		}

		return cmd;
	}
	
	/**
	 * Sends the first command only for the "rra" type and returns it; returns null for "rest",
	 * "pcs" or any other type, for a missing client, or for an unknown first operation.
	 */
	public ActionCommand executeSerialCmds(
			String pcsType,
			String firstOperation,
			Map<String, String> firstParams,
			String secondOperation,
			Map<String, String> secondParams,
			Category cat,
			Action1<PendingCommand> onHistoryCallback,
			Action1<OperationItem> onSuccess,
			Action1<OperationItem> onError
			) {

		final String firstLogText = "executeSerialCmds(1:" + firstOperation + ") params:" + firstParams;

		final String secondLogText = "executeSerialCmds(2:" + secondOperation + ") params:" + secondParams;

		ActionCommand firstCmd = null;
		ActionCommand secondCmd = null;
		if (pcsType == null || firstOperation == null || commandList == null || commandList.isEmpty()) {
			return firstCmd;
		}

		for (ActionCommand ac : commandList) {
			if (Objects.equals(firstOperation, ac.name)) {
				firstCmd = ac;
				break;
			}
		}

		// The second command is looked up only when an operation for it is given; if it is absent
		// or not found, no PendingCommand reaches the caller and only the first command is sent.
		if (secondOperation != null) {
			for (ActionCommand ac : commandList) {
				if (Objects.equals(secondOperation, ac.name)) {
					secondCmd = ac;
					break;
				}
			}
		}

		if (firstCmd != null) {
			String pendingText =  firstCmd.busyStatusText;
			Action1<ActionCommandAcknowledgement> successCallback = new HistoryCallback(this, cat, pendingText, firstOperation, onSuccess);
			Action1<String> failureCallback = new PendingCommandCallback(this, cat, pendingText, firstOperation, onError);

			if (StringUtils.equalsIgnoreCaseNullSafe("rest", pcsType)) {
				/*
				 * REST is not handled.
				 */
				return null;

			} else if (StringUtils.equalsIgnoreCaseNullSafe("rra", pcsType)) {
				/*
				 * RRA: hand the second command to the caller, then send the first one.
				 */
				if (secondCmd != null && onHistoryCallback != null) {
					// The second command is not sent here: it is packed with the device id and
					// name, type, second operation and params, category and its own busy text, and
					// given to onHistoryCallback before the first command goes out.
					PendingCommand pendingCommand = new PendingCommand(id, name, pcsType, secondOperation, secondParams, cat, secondCmd.busyStatusText);
					onHistoryCallback.call(pendingCommand);
				}

				isCmdRespPending = true;
				// Here cmdPending records the first operation name, not the pcs type.
				cmdPending = firstOperation;
				cmdPendingText = firstCmd.busyStatusText;
				ApiClient selectedClient = AppHolder.instance.serviceConfig;
				if (selectedClient == null) {
					return null;
				}
				// The client's error object is turned into text with formatDetails before it
				// reaches the failure callback.
				selectedClient.executeCommand(firstCmd, firstParams, successCallback, error -> failureCallback.call(error.formatDetails()));
				
			} else if (StringUtils.equalsIgnoreCaseNullSafe("pcs", pcsType)) {
				/*
				 * PCS is not handled.
				 */
				return null;
				
			} else {
				/*
				 * Unknown service type.
				 */
				return null;
			}
		}

		return firstCmd;
	}

	/**
	 * Sends one "rra" command and reports the outcome as an OperationItem; returns the command
	 * when sent, and null for other types, a missing client or an unknown operation.
	 */
	public ActionCommand executeCmd(String pcsType, String operation, Map<String, String> params, Category cat,
			Action1<OperationItem> onSuccess, Action1<OperationItem> onError) {

		final String logText = "executeCmd(" + operation + ") params:" + params;

		ActionCommand command = null;
		if (pcsType == null || operation == null || commandList == null || commandList.isEmpty()) {
			return command;
		}
		for (ActionCommand ac : commandList) {
			if (Objects.equals(operation, ac.name)) {
				command = ac;
				break;
			}
		}

		if (command != null) {
			final String cmdLabel = command.busyStatusText;
			// One item is filled with the request's device, category, busy text, operation and
			// params before sending, and each callback then adds the result fields to this same
			// object.
			final OperationItem item = new OperationItem();
			item.category = cat;
			item.deviceId = id;
			item.deviceName = name;
			item.deviceTag = getTags();
			item.pendingTxt = cmdLabel;
			item.operation = operation;
			item.params = params;
			/*
			 * callbacks for the RRA request
			 */
			Action1<ActionCommandAcknowledgement> successCallback = (ack) -> {
				final String ackLogText = "executeCmd.onSuccess() " + ack;

				// The flag is cleared for every acknowledgement, but onSuccess hears only of one
				// whose status is "pending"; a null ack, or one with status "done", reaches
				// neither callback.
				isCmdRespPending = false;
				if (ack != null) {
					if (StringUtils.equalsIgnoreCaseNullSafe("pending", ack.status)) {
						item.id = ack.id;
						item.setTs(ack.timestamp);
						item.status = ack.status;
						item.statusTxt = ack.statusTxt;
						/*
						 * Pass the result to the caller
						 */
						if (onSuccess != null) {
							onSuccess.call(item);
						}
					}
				}
			};
			Action1<String> failureCallback = (message) -> {
				isCmdRespPending = false;
				// A failure is marked with id "onFailure", timestamp 0, status "failed" and the
				// message as its status text.
				item.id = "onFailure";
				item.setTs(0L);
				item.status = "failed";
				item.statusTxt = message;
				/*
				 * Pass the result to the caller
				 */
				if (onError != null) {
					onError.call(item);
				}
			};

			if (StringUtils.equalsIgnoreCaseNullSafe("rest", pcsType)) {
				/*
				 * REST is not handled.
				 */
				return null;

			} else if (StringUtils.equalsIgnoreCaseNullSafe("rra", pcsType)) {
				/*
				 * RRA: send the command.
				 */
				isCmdRespPending = true;
				cmdPending = operation;
				cmdPendingText = command.busyStatusText;
				ApiClient selectedClient = AppHolder.instance.serviceConfig;
				if (selectedClient == null) {
					return null;
				}
				selectedClient.executeCommand(command, params, successCallback, error -> failureCallback.call(error.formatDetails()));

			} else if (StringUtils.equalsIgnoreCaseNullSafe("pcs", pcsType)) {
				/*
				 * PCS is not handled.
				 */
				return null;

			} else {
				/*
				 * Unknown service type.
				 */
				return null;
			}
		}

		// A non-null return only means the command was handed to the client; its outcome arrives
		// later through the callbacks.
		return command;
	}

	/**
	 * Clears the pending flag, then passes a failed OperationItem carrying the message to onError
	 * when one is given.
	 */
	public void handleSerialFailure(Category cat, String pendingTxt, String operation, Action1<OperationItem> onError, String message) {

		isCmdRespPending = false;
		// The item has the same failure shape as the error path in executeCmd, with null params.
		final OperationItem item = new OperationItem("onFailure", 0L, "failed", message, cat, id, name, getTags(), pendingTxt, operation, null);
		if (onError != null) {
			onError.call(item);
		}
	}

	/**
	 * Clears the pending flag for any acknowledgement and builds an OperationItem only for a
	 * non-null one whose status is "pending".
	 */
	public void handleSerialSuccess(Category cat, String pendingTxt, String operation, Action1<OperationItem> onSuccess, ActionCommandAcknowledgement ack) {

		final String ackLogText = "executeSerialCmds.onSuccess() " + ack;

		isCmdRespPending = false;
		// As in executeCmd, only a "pending" acknowledgement is passed on.
		if (ack != null && StringUtils.equalsIgnoreCaseNullSafe("pending", ack.status)) {
			// The constructor takes id, timestamp, status and status text first, then category,
			// device id, name, tags, busy text, operation and params, matching the fields
			// executeCmd sets one by one.
			final OperationItem item = new OperationItem(ack.id, ack.timestamp, ack.status, ack.statusTxt, cat, id, name, getTags(), pendingTxt, operation, null);
			if (onSuccess != null) {
				onSuccess.call(item);
			}
		}
	}

	/**
	 * The second command is sent only from the first command's success callback. isCmdRespPending
	 * stays true across both, and cmdPending keeps the first type. If there is no second command,
	 * the first result goes straight to onSuccess. Failures of either command go to onError.
	 */
	public ActionCommand executeNestSerialCmds(
			PcsProviderNestToken token,
			String type,
			String firstOperation,
			Map<String, String> firstParams,
			String secondType,
			String secondOperation,
			Map<String, String> secondParams,
			Action1<String> onSuccess,
			Action1<String> onError
			) {

		final String firstLogText = "executeNestSerialCmds(1:" + type + ", " + firstOperation + ") params:" + firstParams;

		final String secondLogText = "executeNestSerialCmds(2:" + secondType + ", " + secondOperation + ") params:" + secondParams;

		// The first command's success lambda captures this session, so the second command goes
		// through the same session even if the holder changes meanwhile.
		NestCommandService session = AppHolder.instance.sessionState;

		ActionCommand firstCmd = null;
		ActionCommand foundSecondCmd = null;
		if (session == null || firstOperation == null || type == null || commandList == null || commandList.isEmpty()) {
			return firstCmd;
		}

		for (ActionCommand ac : commandList) {
			if (Objects.equals(firstOperation, ac.name)) {
				firstCmd = ac;
				break;
			}
		}

		// Both a second type and a second operation are needed; without either, or when the
		// operation is not found, the first command's result goes straight to onSuccess.
		if (secondOperation != null && secondType != null) {
			for (ActionCommand ac : commandList) {
				if (Objects.equals(secondOperation, ac.name)) {
					foundSecondCmd = ac;
					break;
				}
			}
		}

		// When the first command is not found, nothing is sent and the second is ignored.
		if (firstCmd == null) {
			return firstCmd;
		}

		// This is an effectively final copy, needed because foundSecondCmd is captured by the lambda below.
		final ActionCommand secondCmd = foundSecondCmd;
		Action1<String> firstSuccess = (result) -> {
			/*
			 * Send the second command once the first one succeeded
			 */
			if (secondCmd != null) {
				// When a second command exists, its result replaces the first one's, so the caller
				// sees only secondResult.
				session.sendCommand(
						token,
						secondType,
						secondCmd,
						secondParams,
						(secondResult) -> {
							isCmdRespPending = false;
							if (onSuccess != null) {
								onSuccess.call(secondResult);
							}
						},
						(errMsg) -> {
							isCmdRespPending = false;
							if (onError != null) {
								onError.call(errMsg);
							}
						}
				);
			} else {
				isCmdRespPending = false;
				if (onSuccess != null) {
					onSuccess.call(result);
				}
			}

		};

		// A failure of the first command ends the chain, so the second command is never sent.
		Action1<String> firstError = (errMsg) -> {
			isCmdRespPending = false;
			if (onError != null) {
				onError.call(errMsg);
			}
		};

		/*
		 * Send the first command
		 */
		isCmdRespPending = true;
		cmdPending = type;
		cmdPendingText = firstCmd.busyStatusText;
		session.sendCommand(token, type, firstCmd, firstParams, firstSuccess, firstError);
		
		// The return value tells only whether the first command was sent; the second's outcome
		// comes later through the callbacks.
		return firstCmd;
	}
	
}
