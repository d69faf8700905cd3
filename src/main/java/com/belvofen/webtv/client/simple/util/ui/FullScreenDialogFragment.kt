/*
 * Base for dialog fragments that fill the whole screen over a solid background colour and cannot
 * be cancelled; the back key calls onBackPressed instead, which subclasses may override and which
 * by default dismisses with state loss allowed. However the dialog closes, the one callback set
 * through onDismiss(callback) runs after the framework's own dismissal work.
 */
package com.belvofen.webtv.client.simple.util.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class FullScreenDialogFragment(@ColorInt private val backgroundColor: Int) : DialogFragment() {
    private var onDismiss: () -> Unit = {}

    fun onDismiss(callback: () -> Unit) {
        onDismiss = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                this@FullScreenDialogFragment.onBackPressed()
            }
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
        dialog.setCancelable(false)
        return dialog
    }

    fun show(fm: FragmentManager) {
        // Nothing is shown when the manager is destroyed or has saved its state, because
        // committing the show transaction then would throw.
        if (!fm.isDestroyed && !fm.isStateSaved) {
            show(fm, javaClass.name)
        }
    }

    open fun onBackPressed() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
