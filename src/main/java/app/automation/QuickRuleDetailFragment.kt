package app.automation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.command.parameter.ActionCommand
import app.command.parameter.BooleanCommandParameter
import app.command.parameter.SelectCommandParameter
import app.dashboard.model.DashboardObject
import app.dashboard.model.DeviceItem
import app.dashboard.model.DeviceItemGroup
import app.dashboard.model.OperationItem
import app.parcel.PulseUserObject
import b.a.a.d.analytics.AnalyticsManager
import com.pelderix.pulse.automation.QRSelectToneDialogFragment
import java.util.ArrayList
import java.util.HashMap

/**
 * The quick rules of one device category: one row per rule of each device (the panel's own rules
 * for PANEL). Toggles and the editor dialogs come back here and are sent to the device as RRA
 * rule commands.
 */
class QuickRuleDetailFragment : Fragment(), ChimeScheduleDialog.CustomQRChimeScheduleListener,
    QuickValuesDialogFragment.QuickRuleListener, QuickRuleChangeDialog.CustomTimeDialogListener,
    QRSelectToneDialogFragment.ChangeChimeToneListener, PulseUserObject.OnDashboardGroupUpdate {

    /** One rule row: what the device reports and what the screen shows for it. */
    data class QuickRule(
        @JvmField val state: QuickRuleState,
        @JvmField val labels: QuickRuleValue,
        @JvmField val deviceType: DeviceCategory,
        @JvmField val toneId: String?
    )

    /** The rule's current settings, as the device reports them. */
    class QuickRuleState(
        @JvmField var deviceName: String? = null,
        @JvmField var name: String? = null,
        @JvmField var enabled: Boolean = false,
        @JvmField var stayHomeEnabled: Boolean = false,
        @JvmField var stayAwayEnabled: Boolean = false,
        @JvmField var deviceId: String? = null,
        @JvmField var chimeIds: String? = null,
        lowerVolumeEnabled: Boolean = false,
        lowerVolumeLevel: Int = 0,
        lowerVolumeTime: String? = null,
        raiseVolumeEnabled: Boolean = false,
        raiseVolumeLevel: Int = 0,
        raiseVolumeTime: String? = null,
        @JvmField var rel: Boolean = false
    ) {
        @JvmField var lowerEnabled = lowerVolumeEnabled
        @JvmField var lowerVolume: Int? = lowerVolumeLevel
        @JvmField var lowerTime = lowerVolumeTime
        @JvmField var raiseEnabled = raiseVolumeEnabled
        @JvmField var raiseVolume: Int? = raiseVolumeLevel
        @JvmField var raiseTime = raiseVolumeTime
        @JvmField var id: String? = deviceId
        @JvmField var ruleId: String? = deviceId
        @JvmField var ruleType: String? = name
        @JvmField var value: String? = null
        @JvmField var homeActive = false
        @JvmField var awayActive = false
        @JvmField var homeValue: String? = null
        @JvmField var awayValue: String? = null
        @JvmField var whileHome = stayHomeEnabled
        @JvmField var whileAway = stayAwayEnabled
        @JvmField var fixedRule = false
        @JvmField var fixedFlag = false
        @JvmField var fixedValue: String? = null
        @JvmField var blockRule = false
        @JvmField var blockValue = false
        @JvmField var blockText: String? = null
        @JvmField var switchOnEnabled = false
        @JvmField var switchOffEnabled = false
        @JvmField var switchOnTimeType: String? = null
        @JvmField var switchOffTimeType: String? = null
        @JvmField var startTime: String? = null
        @JvmField var endTime: String? = null
        @JvmField var startOffset: String? = null
        @JvmField var endOffset: String? = null
        @JvmField var onTimeType: String? = null
        @JvmField var onTimeValue: String? = null
        @JvmField var offTimeType: String? = null
        @JvmField var offTimeValue: String? = null
        @JvmField var onState = false
        @JvmField var offState = false
        @JvmField var disarmOnState = false
        @JvmField var disarmOffState = false

        override fun toString() = "QuickRuleState(name=$name, deviceId=$deviceId, enabled=$enabled)"
    }

    /** What the screen shows for a rule: the texts of its rule command. */
    class QuickRuleValue(label: String? = null, command: String? = null, dName: String? = null) {
        @JvmField var title: String? = label
        @JvmField var action: String? = command
        @JvmField var deviceName: String? = dName
        @JvmField var ruleName: String = ""
        @JvmField var ruleKey: String? = null
        @JvmField var onText: String? = null
        @JvmField var offText: String? = null
        @JvmField var onLabel: String? = null
        @JvmField var offLabel: String? = null
        @JvmField var switchOnLabel: String? = null
        @JvmField var switchOffLabel: String? = null
        @JvmField var lowerTitle: String? = null
        @JvmField var raiseTitle: String? = null
        @JvmField var quickToneId: String? = null
        @JvmField var toneNames: ArrayList<String>? = null
        @JvmField var nameToId: HashMap<String, String>? = null
        @JvmField var idToName: HashMap<String, String>? = null

        override fun toString() = "QuickRuleValue(title=$title, action=$action)"
    }

    companion object {
        private const val ARG_CATEGORY = "category"

        @JvmStatic
        fun newInstance(category: DeviceCategory): QuickRuleDetailFragment {
            val fragment = QuickRuleDetailFragment()
            fragment.arguments = Bundle().apply { putString(ARG_CATEGORY, category.name) }
            return fragment
        }
    }

    val analytics: AnalyticsManager get() = AnalyticsManager.getInstance()

    private val rules = ArrayList<QuickRule>()
    private var adapter: QuickRuleAdapter? = null
    private var category = DeviceCategory.PANEL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        category = DeviceCategory.valueOf(arguments?.getString(ARG_CATEGORY) ?: DeviceCategory.PANEL.name)
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        adapter = QuickRuleAdapter(rules, category, this)
        list.adapter = adapter
        updateRules()
        return list
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        PulseUserObject.getInstance().dashboardGroupListeners.add(this)
    }

    override fun onStop() {
        PulseUserObject.getInstance().dashboardGroupListeners.remove(this)
        super.onStop()
    }

    /** Each update the site reports (the panel's rules included) rebuilds the rows. */
    override fun onChanged(dashboardObject: DashboardObject?) = updateRules()

    /** Rebuilds the rows from the current site data. */
    fun updateRules() {
        rules.clear()
        rules.addAll(if (category == DeviceCategory.PANEL) QuickRulePanelHelper().getPanelValues() else rulesOf(category))
        adapter?.notifyDataSetChanged()
    }

    private fun groupOf(category: DeviceCategory): DeviceItemGroup? {
        val state = PulseUserObject.getInstance().state
        return when (category) {
            DeviceCategory.LOCKS -> state.doorGroup
            DeviceCategory.LIGHTS -> state.lightingGroup
            DeviceCategory.SENSORS -> state.sensorGroup
            DeviceCategory.CAMERAS -> state.cameraGroup
            DeviceCategory.PANEL -> null
        }
    }

    private fun rulesOf(category: DeviceCategory): List<QuickRule> {
        val result = ArrayList<QuickRule>()
        val devices = groupOf(category)?.items ?: return result
        for (device in devices) {
            for (rule in device.quickRules ?: continue) {
                val command = device.commandList?.firstOrNull { it.name == "changeRule_" + rule.name }
                result.add(QuickRule(stateOf(device, rule), valueOf(device, rule, command), category, rule.toneId))
            }
        }
        return result
    }

    private fun stateOf(device: DeviceItem, rule: app.dashboard.model.QuickRule): QuickRuleState {
        val state = QuickRuleState(device.name, rule.name, rule.enabled, rule.homeEnabled, rule.awayEnabled, device.id,
            rule.chimeId, rule.lowerVolumeEnabled, rule.lowerVolumeLevel, rule.lowerVolumeTime,
            rule.raiseVolumeEnabled, rule.raiseVolumeLevel, rule.raiseVolumeTime)
        state.homeActive = rule.armedStay
        state.awayActive = rule.armedAway
        state.disarmOnState = rule.armedStay
        state.disarmOffState = rule.armedAway
        state.homeValue = rule.homeEnabled.toString()
        state.awayValue = rule.awayEnabled.toString()
        state.switchOnEnabled = rule.startEnabled
        state.switchOffEnabled = rule.endEnabled
        // the values dialog's two switches are the rule's home and away settings, which it sends back
        state.onState = rule.homeEnabled
        state.offState = rule.awayEnabled
        // a chime schedule (lower or raise the volume) opens the schedule dialog
        state.fixedRule = rule.lowerVolumeEnabled
        state.blockRule = rule.raiseVolumeEnabled
        state.switchOnTimeType = rule.startTimeType
        state.switchOffTimeType = rule.endTimeType
        state.onTimeType = rule.startTimeType
        state.offTimeType = rule.endTimeType
        state.startTime = rule.startTime
        state.endTime = rule.endTime
        state.onTimeValue = rule.startTimeOffset
        state.offTimeValue = rule.endTimeOffset
        state.startOffset = rule.startTimeOffset
        state.endOffset = rule.endTimeOffset
        state.value = rule.enabled.toString()
        return state
    }

    private fun valueOf(device: DeviceItem, rule: app.dashboard.model.QuickRule, command: ActionCommand?): QuickRuleValue {
        val value = QuickRuleValue(command?.label ?: rule.name, command?.name ?: "changeRule_" + rule.name, device.name)
        value.ruleName = rule.name
        // the values dialog compares the key with the command's name
        value.ruleKey = value.action
        val parameters = command?.commandParameterList.orEmpty()
        fun caption(vararg names: String) =
            parameters.filterIsInstance<BooleanCommandParameter>().firstOrNull { it.name in names }?.formattedCaption
        value.onLabel = caption("homeEnabled", "armedStayEnabled")
        value.offLabel = caption("awayEnabled", "armedAwayEnabled")
        value.switchOnLabel = caption("startEnabled")
        value.switchOffLabel = caption("endEnabled")
        value.lowerTitle = caption("lowerVolumeEnabled")
        value.raiseTitle = caption("raiseVolumeEnabled")
        // the tones the rule's toneId offers, by name and by id
        parameters.filterIsInstance<SelectCommandParameter>().firstOrNull { it.name == "toneId" }?.options?.let { tones ->
            value.toneNames = ArrayList(tones.map { it.label })
            value.nameToId = HashMap(tones.associate { it.label to it.value })
            value.idToName = HashMap(tones.associate { it.value to it.label })
        }
        value.onText = value.onLabel
        value.offText = value.offLabel
        value.quickToneId = rule.toneId
        return value
    }

    private fun findDevice(deviceId: String?): DeviceItem? {
        if (deviceId == null) return null
        for (category in DeviceCategory.values()) {
            groupOf(category)?.findItem(deviceId)?.let { return it }
        }
        return null
    }

    private fun categoryOf(deviceType: String?): OperationItem.Category = when (deviceType) {
        DeviceCategory.LOCKS.name -> OperationItem.Category.LOCK
        DeviceCategory.LIGHTS.name -> OperationItem.Category.LIGHT
        DeviceCategory.CAMERAS.name -> OperationItem.Category.CAMERA
        DeviceCategory.PANEL.name -> OperationItem.Category.PANEL
        else -> OperationItem.Category.SENSOR
    }

    /** Sends one rule command to the device and shows the new state once the site reports it. */
    fun sendRuleCommand(deviceId: String?, action: String?, params: Map<String, String?>, deviceType: String?) {
        if (deviceType == DeviceCategory.PANEL.name) {
            QuickRulePanelHelper().executeCmd(action, params["enabled"])
        } else {
            val pulseUser = PulseUserObject.getInstance()
            findDevice(deviceId)?.executeCmd("rra", action, HashMap(params.filterValues { it != null }), categoryOf(deviceType),
                pulseUser.addOperationItemListener, pulseUser.failedOperationItemListener)
        }
        updateRules()
    }

    private fun actionOf(ruleId: String?, ruleName: String?): String? =
        rules.firstOrNull { it.state.ruleId == ruleId && it.labels.ruleName == ruleName }?.labels?.action ?: ruleName?.let { "changeRule_$it" }

    override fun apply(ruleId: String, ruleName: String, enabled: String, device: String, lowerState: String, lowerVolume: String,
                       lowerTime: String, raiseState: String, raiseVolume: String, raiseTime: String) {
        sendRuleCommand(ruleId, actionOf(ruleId, ruleName), mapOf("enabled" to enabled, "lowerVolumeEnabled" to lowerState,
            "lowerVolumeLevel" to lowerVolume, "lowerVolumeTime" to lowerTime, "raiseVolumeEnabled" to raiseState,
            "raiseVolumeLevel" to raiseVolume, "raiseVolumeTime" to raiseTime), device)
    }

    override fun onRuleChosen(ruleId: String, ruleKey: String, switchOnState: String, switchOffState: String, value: String,
                              deviceName: String, enabled: String, triggerSource: String) {
        // the keypad disarm rule's two settings are its armed stay and away ones
        val disarm = ruleKey == "changeRule_disarmOnUnlockFromKeypad"
        sendRuleCommand(ruleId, ruleKey, mapOf("enabled" to enabled, (if (disarm) "armedStayEnabled" else "homeEnabled") to switchOnState,
            (if (disarm) "armedAwayEnabled" else "awayEnabled") to switchOffState, "value" to value), triggerSource)
    }

    override fun onTimesConfirmed(id: String, ruleName: String, ruleType: String, whileHome: String, whileAway: String,
                                  isDisarmRule: String, deviceType: String, switchOnEnabled: String, switchOffEnabled: String,
                                  switchOnData: QuickRuleChangeDialog.SwitchData, switchOffData: QuickRuleChangeDialog.SwitchData) {
        val enabled = rules.firstOrNull { it.state.ruleId == id && it.labels.ruleName == ruleName }?.state?.enabled?.toString()
        sendRuleCommand(id, actionOf(id, ruleName), mapOf("enabled" to enabled, "homeEnabled" to whileHome,
            "awayEnabled" to whileAway, "startEnabled" to switchOnEnabled, "endEnabled" to switchOffEnabled,
            "startTime" to switchOnData.time, "startTimeType" to switchOnData.timeType, "startTimeOffset" to switchOnData.timeOffset,
            "endTime" to switchOffData.time, "endTimeType" to switchOffData.timeType, "endTimeOffset" to switchOffData.timeOffset), deviceType)
    }

    override fun onToneChanged(deviceId: String, action: String, name: String, stayHomeEnabled: String, stayAwayEnabled: String,
                               chimeIds: String, toneId: String, enabled: String, deviceType: String) {
        sendRuleCommand(deviceId, action, mapOf("name" to name, "homeEnabled" to stayHomeEnabled, "awayEnabled" to stayAwayEnabled,
            "chimeIds" to chimeIds, "toneId" to toneId, "enabled" to enabled), deviceType)
    }
}
