/*
 * Closes whichever dialog button it is attached to as a listener.
 */
package app.automation

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
