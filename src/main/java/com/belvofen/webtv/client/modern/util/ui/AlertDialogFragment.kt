/*
 * Shows an AlertDialog inside a DialogFragment so that the fragment manager handles showing and
 * dismissing it. The nested Builder overrides the AlertDialog setters to return itself, so a call
 * chain can end in createFragment or show. createFragment passes the builder to a new fragment,
 * and onCreateDialog builds the dialog from it. The builder is held only in a field, not in the
 * arguments, so a fragment that the manager recreates has none and dismisses itself in onCreate.
 * Back presses reach the fragment from BaseActivity through OnBackPressedDelegate.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class AlertDialogFragment : DialogFragment(), OnBackPressedDelegate {

    /**
     * Set by Builder.createFragment before the fragment is shown, and read by onCreate and
     * onCreateDialog.
     */
    private var builder: AlertDialog.Builder? = null

    /**
     * Uses the interface's default handling. BaseActivity calls this only while the fragment is
     * visible, and it skips the activity's own back handling when this returns true.
     */
    override fun onBackPressed(): Boolean {
        return super<OnBackPressedDelegate>.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only Builder.createFragment sets the builder. A fragment that FragmentManager recreates
        // through the no-argument constructor has a null builder, so it shows no dialog and goes.
        if (builder == null) {
            // Turned off before dismissing so that the fragment does not try to build a dialog
            // from the missing builder.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    /**
     * Each call builds a fresh dialog from the same builder. The super fallback is reached only
     * with a null builder, for which onCreate already turns the dialog off.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        builder?.create() ?: super.onCreateDialog(savedInstanceState)

    /**
     * Each setter is overridden only to narrow its return type to Builder, so a chain such as
     * setTitle(..).setMessage(..) still has createFragment and show at its end. Every override
     * passes its arguments unchanged to AlertDialog.Builder.
     */
    class Builder(context: Context) : AlertDialog.Builder(context) {
        companion object {
            /**
             * Default tag for both show overloads.
             */
            const val TAG = "AlertDialogFragment"
        }

        override fun setCursor(cursor: Cursor?, listener: DialogInterface.OnClickListener?, labelColumn: String?): Builder =
            apply { super.setCursor(cursor, listener, labelColumn) }

        override fun setIconAttribute(attrId: Int): Builder =
            apply { super.setIconAttribute(attrId) }

        override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setPositiveButton(textId, listener) }

        override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setPositiveButton(text, listener) }

        override fun setIcon(iconId: Int): Builder =
            apply { super.setIcon(iconId) }

        override fun setIcon(icon: Drawable?): Builder =
            apply { super.setIcon(icon) }

        override fun setCustomTitle(customTitleView: View?): Builder =
            apply { super.setCustomTitle(customTitleView) }

        override fun setCancelable(cancelable: Boolean): Builder =
            apply { super.setCancelable(cancelable) }

        override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): Builder =
            apply { super.setOnCancelListener(onCancelListener) }

        override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setItems(itemsId, listener) }

        override fun setItems(items: Array<CharSequence>?, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setItems(items, listener) }

        // Called by onCreateDialog each time the fragment needs a dialog, and the same settings,
        // listeners included, go into every dialog it creates.
        override fun create(): AlertDialog = super.create()

        override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setNegativeButton(textId, listener) }

        override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setNegativeButton(text, listener) }

        override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setNeutralButton(textId, listener) }

        override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setNeutralButton(text, listener) }

        override fun setTitle(titleId: Int): Builder =
            apply { super.setTitle(titleId) }

        override fun setTitle(title: CharSequence?): Builder =
            apply { super.setTitle(title) }

        override fun setMessage(messageId: Int): Builder =
            apply { super.setMessage(messageId) }

        override fun setMessage(message: CharSequence?): Builder =
            apply { super.setMessage(message) }

        override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): Builder =
            apply { super.setOnKeyListener(onKeyListener) }

        override fun setView(layoutResId: Int): Builder =
            apply { super.setView(layoutResId) }

        override fun setView(view: View?): Builder =
            apply { super.setView(view) }

        // Keeps the platform's deprecation so that callers still see the warning through this
        // subclass.
        @Deprecated("")
        override fun setInverseBackgroundForced(useInverseBackground: Boolean): Builder =
            apply { super.setInverseBackgroundForced(useInverseBackground) }

        // The builder keeps the passed adapter, so every dialog built from this builder shares
        // that one adapter.
        override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): Builder =
            apply { super.setAdapter(adapter, listener) }

        override fun setMultiChoiceItems(
            itemsId: Int,
            checkedItems: BooleanArray?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder = apply { super.setMultiChoiceItems(itemsId, checkedItems, listener) }

        override fun setMultiChoiceItems(
            items: Array<CharSequence>?,
            checkedItems: BooleanArray?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder = apply { super.setMultiChoiceItems(items, checkedItems, listener) }

        override fun setMultiChoiceItems(
            cursor: Cursor?,
            isCheckedColumn: String?,
            labelColumn: String?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder = apply { super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener) }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): Builder =
            apply { super.setOnDismissListener(onDismissListener) }

        override fun setSingleChoiceItems(
            itemsId: Int,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply { super.setSingleChoiceItems(itemsId, checkedItem, listener) }

        override fun setSingleChoiceItems(
            cursor: Cursor?,
            checkedItem: Int,
            labelColumn: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply { super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener) }

        override fun setSingleChoiceItems(
            items: Array<CharSequence>?,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply { super.setSingleChoiceItems(items, checkedItem, listener) }

        override fun setSingleChoiceItems(
            adapter: ListAdapter?,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder = apply { super.setSingleChoiceItems(adapter, checkedItem, listener) }

        override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?): Builder =
            apply { super.setOnItemSelectedListener(listener) }

        // Shows nothing by itself, and the caller must add the fragment. Several fragments created
        // from one builder share its settings.
        fun createFragment(): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            fragment.builder = this
            return fragment
        }

        // Returns null instead of showing when the manager is destroyed or has saved its state,
        // because DialogFragment.show commits a transaction, and a commit throws after the state
        // is saved.
        fun show(fm: FragmentManager, tag: String = TAG): AlertDialogFragment? {
            if (fm.isDestroyed || fm.isStateSaved) return null
            // Inside apply the fragment is the nearest receiver, so show(fm, tag) calls
            // DialogFragment.show and not this Builder's show.
            return createFragment().apply { show(fm, tag) }
        }

        // Unlike the FragmentManager overload, this one checks no state. DialogFragment.show
        // commits the given transaction, so that transaction must not have been committed already.
        fun show(transaction: FragmentTransaction, tag: String = TAG): AlertDialogFragment =
            createFragment().apply { show(transaction, tag) }
    }
}
