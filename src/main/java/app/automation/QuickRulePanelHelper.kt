/*
 * Turns the security panel held in PulseUserObject's state into quick-rule rows and sends a chosen
 * panel command to the service. getPanelValues pairs the panel's quick-rule states with the
 * captions of its command parameters by position. executeCmd looks up a command by name, marks it
 * pending on the panel, and routes the service's reply or error back through the panel together
 * with the user object's operation listeners. Both methods read the panel afresh on each call, and
 * the three lists persist between calls.
 */
package app.automation

import app.automation.QuickRuleDetailFragment.QuickRule
import app.automation.QuickRuleDetailFragment.QuickRuleState
import app.automation.QuickRuleDetailFragment.QuickRuleValue
import app.command.parameter.ActionCommand
import app.command.parameter.BooleanCommandParameter
import app.dashboard.model.ActionCommandAcknowledgement
import app.dashboard.model.OperationItem
import app.dashboard.model.PulseApiError
import app.net.AppHolder
import app.parcel.PulseUserObject
import app.ui.TileUtils
import rx.functions.Action1

class QuickRulePanelHelper {

    private var operationItemListener: Action1<OperationItem>? = null
    private var operationFailListener: Action1<OperationItem>? = null

    private val quickRuleState = ArrayList<QuickRuleState> ()
    private val quickRuleValue = ArrayList<QuickRuleValue> ()
    private val quickRules     = ArrayList<QuickRule>      ()

    /**
     * NONE mode does no locking, so first access from several threads at once may call getInstance
     * more than once.
     */
    private val pulseUserObjectLazy = lazy<PulseUserObject>(LazyThreadSafetyMode.NONE) { PulseUserObject.getInstance() }
    private val pulseUserObject get() = pulseUserObjectLazy.value


    /**
     * Returns the helper's own list, not a copy, so a later call clears and refills a list the
     * caller already holds. If the panel or its quickRules is null, nothing is cleared and the
     * previous result is returned again.
     */
    fun getPanelValues(): List<QuickRule> {

        val panel = pulseUserObject.state.panel
        val commandList = panel?.commandList
        val panelQR = panel?.quickRules

        // only the first state row carries the panel label
        var panelName: String? = "SECURITY PANEL"
        panelQR?.let{
            quickRuleState.clear()
            quickRuleValue.clear()
            quickRules.clear()
            it.forEach {
                val qrState = QuickRuleState(
                    panelName,
                    it.name,
                    it.enabled,
                    false,
                    false,
                    null,
                    null,
                    lowerVolumeEnabled  = it.lowerVolumeEnabled,
                    lowerVolumeLevel    = it.lowerVolumeLevel,
                    lowerVolumeTime     = it.lowerVolumeTime,
                    raiseVolumeEnabled  = it.raiseVolumeEnabled,
                    raiseVolumeLevel    = it.raiseVolumeLevel,
                    raiseVolumeTime     = it.raiseVolumeTime,
                    rel                 = true
                )
                quickRuleState.add(qrState)
                panelName = null
            }
            // Adds one value row for each parameter of every command, in command order; a command
            // with two parameters yields two rows sharing its name.
            commandList?.map {
                it.commandParameterList.map {parameter ->
                    val label = (parameter as BooleanCommandParameter).formattedCaption
                    val cmd   = (it.name)
                    val qrVals = QuickRuleValue(label, command = cmd, dName = "SECURITY PANEL" )
                    quickRuleValue.add(qrVals)
                }
            }
            (0 until quickRuleState.size).forEach {
                if (TileUtils.getItemOrNull(it, quickRuleValue) != null){
                    quickRules.add(QuickRule(quickRuleState[it], quickRuleValue[it], DeviceCategory.PANEL, null))

                }
            }
        }

        return quickRules

    }

    fun executeCmd(action: String? = null,
                   state : String? = null) {

        // These are refreshed on every call, even when the early return below follows.
        operationItemListener = pulseUserObject.addOperationItemListener
        operationFailListener = pulseUserObject.failedOperationItemListener

        val panel = pulseUserObject.state.panel
        if (panel == null || action == null) {
            return
        }

        // state is passed unchanged, so a null state is sent as a null "enabled" value.
        val params: MutableMap<String, String?> = hashMapOf("enabled" to state)
        val category = OperationItem.Category.PANEL
        val listener = operationItemListener
        val fListener = operationFailListener
        val logMessage = " command=$action params=$params category=$category"
        val command = action
        var cmd: ActionCommand? = null
        val commands = panel.commandList
        // Needs an exact name match; with no match nothing is sent and no pending field changes.
        if (commands != null && !commands.isEmpty()) {
            for (commandInPanel in panel.commandList) {
                if (command == commandInPanel.name) {
                    cmd = commandInPanel
                    break
                }
            }

            if (cmd != null) {
                val commandText = cmd.busyStatusText
                val item = OperationItem()
                item.category = category
                item.deviceId = "PANEL_QUICK_RULE_ID"
                item.deviceName = panel.name
                item.deviceTag = ""
                item.pendingTxt = commandText
                item.operation = command
                item.params = params
                val onCmdResponseListenerB =
                    Action1<ActionCommandAcknowledgement> { response -> panel.handleSuccess(item, listener, response) }
                val onErrorCB = Action1<PulseApiError> { error -> panel.handleFailure(item, fListener, error.formatDetails()) }

                // Marks the panel as waiting on this command before the request is made; the
                // success and error callbacks both receive the same item.
                panel.isCmdRespPending = true
                panel.cmdPending = command
                panel.cmdPendingText = commandText
                val sc = AppHolder.instance.serviceConfig
                sc?.executeCommand(cmd, params, onCmdResponseListenerB, onErrorCB)
            }
        }

    }
}
