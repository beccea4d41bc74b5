/*
 * Finds the popup list of the first stored package that is installed on the device. It advances a
 * stored position through that list, wrapping back to the start, and shows the entry as a Dialog.
 * The Dialog's layout is chosen by the popup's form name. Packages and position come from
 * PopupPreferences, which is created anew on each call, so the rotation continues across calls and
 * across instances.
 */
package com.app.popups

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import calbevio.jackpot.slots.R
import com.app.popups.model.PopupContent
import com.app.popups.model.PopupForm

/**
 * Shows the stored popups one at a time, in turn, for the first of their packages that is installed.
 */
class PopupDisplay(private val context: Context) {
    private val forms = listOf(PopupForm("default", R.layout.popup_default))

    private fun isInstalled(packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package the device does not have,
        // which maps to false; any returned info means true.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Shows the popup after the last one shown, back to the first after the last.
     */
    fun showNext() {
        val preferences = PopupPreferences(context)
        val popups = preferences.loadPackages().firstOrNull { isInstalled(it.packageName) }?.popups
        if (popups.isNullOrEmpty()) return
        val position = preferences.loadLastPosition() + 1
        // Example: with two popups and last position 1, position becomes 2, which is not below
        // size 2, so next is 0. A stored -1 gives 0, and a position left over from a longer list
        // also resets to 0.
        val next = if (position < popups.size) position else 0
        preferences.saveLastPosition(next)
        show(popups[next])
    }

    private fun show(popup: PopupContent) {
        // A form name that matches nothing falls back to the first form, "default".
        val form = forms.firstOrNull { it.formName == popup.form } ?: forms.first()
        val dialog = Dialog(context)
        dialog.setContentView(form.layoutRes)
        // Every form layout must contain popup_text and popup_button, or the !! throws.
        dialog.findViewById<TextView>(R.id.popup_text)!!.text = popup.text
        dialog.findViewById<Button>(R.id.popup_button)!!.setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(popup.link)))
            dialog.dismiss()
        }
        dialog.show()
    }
}
