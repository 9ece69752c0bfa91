/*
 * A dialog that lets the user pick a chime tone from names passed in the fragment arguments and
 * sends the pick to the target fragment when Apply is pressed. onCreateDialog reads the arguments,
 * fills the list, registers with the shared PulseUserObject as a door listener and checks for a
 * pending operation. Each onChanged call repeats that check, and onDestroyView unregisters. While
 * an operation for chimeId is pending, an animated overlay covers the list and absorbs touches.
 */
package com.pelderix.pulse.automation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.model.DoorGroup
import app.dashboard.model.OperationItem
import com.pelderix.pulse.R
import app.automation.OptionAdapter
import app.automation.ToneSelectionListener
import app.parcel.PulseUserObject
import rx.functions.Action1
import java.util.ArrayList
import java.util.HashMap

class QRSelectToneDialogFragment : DialogFragment(), PulseUserObject.OnLockChange {

    private var selectToneRv: RecyclerView? = null
    private var loadingContainer: FrameLayout? = null
    private var loadingImage: ImageView? = null
    private var loadingText: TextView? = null
    @JvmField var operationFailListener: Action1<OperationItem>? = null
    @JvmField var operationItemListener: Action1<OperationItem>? = null
    /**
     * Used both as the key for the pending-operation lookup and as the chimeIds value sent on
     * Apply; it defaults to an empty string when the argument is absent.
     */
    @JvmField var chimeId: String? = null
    private var selectPositiveButtonListener: ChangeChimeToneListener? = null
    @JvmField var nameToIdMap: HashMap<String, String>? = null
    private var idToNameMap: HashMap<String, String>? = null
    private var toneNames: ArrayList<String>? = null
    /**
     * Public so code outside this class can set it; it starts as initialToneId, and Apply reports
     * only when it differs from that starting value.
     */
    @JvmField var toneId: String? = null
    private var deviceID: String? = null
    private var action: String? = null
    private var name: String? = null
    private var isStayHomeEnabled: String? = null
    private var isStayAwayEnabled: String? = null
    private var deviceType: String? = null
    private var initialToneId: String? = null

    /**
     * Implemented by the target fragment; this dialog always passes "true" for enabled.
     */
    interface ChangeChimeToneListener {
        fun onToneChanged(deviceId: String, action: String, name: String, stayHomeEnabled: String,
            stayAwayEnabled: String, chimeIds: String, toneId: String, enabled: String,
            deviceType: String)
    }

    /**
     * Called for door-group changes because onCreateDialog adds this fragment to doorListeners, so
     * the overlay follows the pending state while the dialog is open.
     */
    override fun onChanged(data: DoorGroup?) {
        checkPending()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if there is no target fragment or it does not implement
        // ChangeChimeToneListener.
        selectPositiveButtonListener = targetFragment as ChangeChimeToneListener
        val args = arguments
        // With no arguments every field stays null, the list is left empty and Apply sends
        // nothing, because its null checks fail.
        if (args != null) {
            toneNames = args.getStringArrayList("PARAM_TONE_NAMES")
            nameToIdMap =
                args.getSerializable("PARAM_TONE_NAME_TO_ID_MAP") as HashMap<String, String>
            idToNameMap =
                args.getSerializable("PARAM_TONE_ID_TO_NAME_MAP") as HashMap<String, String>
            chimeId = args.getString("PARAM_CHIME_IDS", "")
            // Unlike most other keys, the device id and tone id have no default, so a missing
            // value leaves them null and blocks Apply.
            deviceID = args.getString("PARAM_DEVICE_ID")
            action = args.getString("PARAM_ACTION", "")
            name = args.getString("PARAM_NAME", "")
            isStayHomeEnabled = args.getString("PARAM_STAY_HOME_ENABLED_STRING", "")
            isStayAwayEnabled = args.getString("PARAM_STAY_AWAY_ENABLED_STRING", "")
            deviceType = args.getString("PARAM_DEVICE_TYPE", "")

            initialToneId = args.getString("PARAM_TONE_ID")
            toneId = initialToneId
        }

        val alertDialogBuilder =
            requireContext().let { it ->
                AlertDialog.Builder(it
                )
            }
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.select_tone, null)
        selectToneRv = dialogView.findViewById(R.id.select_tone_list)
        loadingContainer = dialogView.findViewById(R.id.fullScreenLoadingPanel)
        loadingImage = dialogView.findViewById(R.id.fullscreenLoadingImage)
        loadingText = dialogView.findViewById(R.id.fullscreenLoadingProgressText)
        // Set at creation so the overlay blocks touches even before showProgress runs.
        loadingContainer?.setOnTouchListener(ConsumeTouchListener)

        toneNames?.takeIf { it.isNotEmpty() }?.let { toneNames ->
            val selectedTone = idToNameMap?.get(toneId)

            val optionAdapter = OptionAdapter(toneNames, selectedTone)
            selectToneRv?.adapter = optionAdapter
            selectToneRv?.layoutManager = LinearLayoutManager(context)

            optionAdapter.listener = ToneSelectionListener(this, toneNames)
        }

        // Registering before the first check means an operation already pending when the dialog
        // opens shows the overlay, and later changes come through onChanged until onDestroyView
        // removes the listener.
        pulseUserObject.doorListeners.add(this)
        checkPending()

        alertDialogBuilder.apply {
            setView(dialogView)
            setPositiveButton(R.string.apply) { dialogInterface: DialogInterface?, i: Int ->
                val initialId = initialToneId
                val deviceID = deviceID
                val action = action
                val name = name
                val isStayHomeEnabled = isStayHomeEnabled
                val isStayAwayEnabled = isStayAwayEnabled
                val chimeId = chimeId
                val currentToneId = toneId
                val deviceType = deviceType
                if (deviceID != null && action != null && name != null && isStayHomeEnabled != null && isStayAwayEnabled != null && chimeId != null && currentToneId != null && deviceType != null && currentToneId != initialId) {
                    selectPositiveButtonListener?.onToneChanged(deviceID, action, name, isStayHomeEnabled, isStayAwayEnabled, chimeId, currentToneId, "true",deviceType)
                }
            }
            setNegativeButton(R.string.cancel, CancelClickListener)
            setTitle(R.string.chime_dialog_volume_command)
        }

        return alertDialogBuilder.create()
    }

    override fun onDestroyView() {
        pulseUserObject.doorListeners.remove(this)
        super.onDestroyView()
    }

    private fun checkPending() {
        // A returned item whose id is set counts as a pending operation. Any other result hides
        // the overlay.
        val operationItem = pulseUserObject.findPendingOperation(chimeId)
        if (operationItem.id != null) {
            showProgress()
        } else {
            loadingContainer?.visibility = View.GONE
            loadingImage?.clearAnimation()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showProgress() {
        loadingContainer?.visibility = View.VISIBLE
        loadingContainer?.setOnTouchListener(LoadingTouchListener)
        loadingText?.visibility = View.INVISIBLE
        // The cast needs the image's background to be an Animatable drawable, or it throws.
        val aniDrawable = loadingImage?.background as Animatable
        aniDrawable.start()
    }

    /**
     * Closes the dialog without calling the listener.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    // Swallows touches so the loading overlay blocks the views beneath it
    private object LoadingTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Resolved on first access, which happens in onCreateDialog.
     */
    val pulseUserObject: PulseUserObject by lazy { PulseUserObject.getInstance() }

    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }


    companion object {
        @JvmField val tag: String = QRSelectToneDialogFragment::class.java.simpleName
    }
}
