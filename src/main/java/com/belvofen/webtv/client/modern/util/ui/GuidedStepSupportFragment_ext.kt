/*
 * Shows a leanback guided step through a FragmentManager and returns the commit's id. It checks
 * for a guided step that is already showing and sets the new fragment's uiStyle to replace or
 * entrance accordingly. It names the back-stack entry from that style and the class. When
 * replacing, it tags views in the outgoing step's layout as shared elements.
 */
package com.belvofen.webtv.client.modern.util.ui

import android.os.Build
import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.app.GuidedStepSupportFragment

import com.belvofen.webtv.client.R

/**
 * Java callers also get an overload taking only the fragment, which fills the whole activity
 * content area.
 */
@JvmOverloads
fun FragmentManager.add(fragment: GuidedStepSupportFragment,
                        id: Int = android.R.id.content): Int {

    // Null when no guided step is current; this one lookup decides both the style and whether
    // shared elements are added.
    val doesExistFrag = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(this)
    val ft = beginTransaction()

    // Replace an already shown guided step, otherwise play the entrance animation
    fragment.uiStyle = if (doesExistFrag != null) {
        GuidedStepSupportFragment.UI_STYLE_REPLACE
    } else {
        GuidedStepSupportFragment.UI_STYLE_ENTRANCE
    }

    // Reads the uiStyle just assigned, so moving this above the style choice would name the entry
    // from the fragment's earlier style.
    val stackEntryName = generateStackEntryName(fragment)

    ft.addToBackStack(stackEntryName)
    if (doesExistFrag != null) {
        onAddSharedElementTransition(ft, doesExistFrag)
    }
    // Replace drops whatever fragment holds the container. Because the entry was added to the back
    // stack, commit returns that entry's id.
    return ft.replace(id, fragment, "leanBackGuidedStepSupportFragment").commit()
}

private fun generateStackEntryName(fragment: GuidedStepSupportFragment) =
        generateStackEntryName(
                fragment.uiStyle, fragment.javaClass)

private fun onAddSharedElementTransition(
        ft: FragmentTransaction,
        disappearing: GuidedStepSupportFragment
) {
    // With no view yet or any longer, no shared elements are added and the transaction still
    // commits.
    val container: View = disappearing.view ?: return

    // Each view is looked up on its own. Ids missing from this layout give null and are skipped.
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.action_fragment_root),
            "action_fragment_root")
    addNonNullSharedElementTransition(ft,
            container.findViewById(R.id.action_fragment_background),
            "action_fragment_background")
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.action_fragment),
            "action_fragment")
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.guidedactions_root),
            "guidedactions_root")
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.guidedactions_content),
            "guidedactions_content")
    addNonNullSharedElementTransition(ft,
            container.findViewById(R.id.guidedactions_list_background),
            "guidedactions_list_background")
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.guidedactions_root2),
            "guidedactions_root2")
    addNonNullSharedElementTransition(ft, container.findViewById(R.id.guidedactions_content2),
            "guidedactions_content2")
    addNonNullSharedElementTransition(ft,
            container.findViewById(R.id.guidedactions_list_background2),
            "guidedactions_list_background2")
}

private fun addNonNullSharedElementTransition(
        ft: FragmentTransaction,
        subView: View?, transitionName: String
): Unit {
    subView?.let {
        ViewCompat.setTransitionName(it, transitionName)
        // Below API 21 the transition name is still set, but no shared element joins the
        // transaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ft.addSharedElement(it, transitionName)
        }
    }
}

/**
 * Replace style gives e.g. "GuidedStepDefaultcom.x.Foo" for class com.x.Foo, entrance style
 * gives "GuidedStepEntrancecom.x.Foo". Any other style gives an empty name.
 */
private fun generateStackEntryName(uiStyle: Int, guidedStepFragmentClass: Class<*>): String =
        when (uiStyle) {
            GuidedStepSupportFragment.UI_STYLE_REPLACE -> "GuidedStepDefault" + guidedStepFragmentClass.name
            GuidedStepSupportFragment.UI_STYLE_ENTRANCE -> "GuidedStepEntrance" + guidedStepFragmentClass.name
            else -> ""
        }
