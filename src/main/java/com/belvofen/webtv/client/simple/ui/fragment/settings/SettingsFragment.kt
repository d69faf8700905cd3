/*
 * Builds a settings screen with a left panel of category entries, a child container showing one
 * category's fragment, and a bar of key hints. The arguments choose the starting category and
 * which categories to hide. onCreateView builds the category-to-fragment map, hides the matching
 * entries, shows the first fragment and routes entry clicks through setFragment. When a child
 * attaches, onAttachFragment pushes its entry id into selectedViewId, which marks that entry
 * selected and focused. The hint bar is rewritten on root activation and once per second, based on
 * left-panel focus and the type of the current child.
 */
package com.belvofen.webtv.client.simple.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.simple.util.KeyEventListener
import com.belvofen.webtv.client.simple.util.add
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.RxFocusedFrameLayout
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SettingsFragment : Fragment(), KeyEventListener {

    /**
     * Holds the latest entry id to select. As a BehaviorSubject it replays its last value to a new
     * subscriber, so an id emitted before the observer in onCreateView subscribes is still
     * applied.
     */
    private val selectedViewId: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Constants travel in the arguments as name strings and are parsed back with valueOf, so
     * renaming one makes valueOf throw IllegalArgumentException for bundles that still carry the
     * old name.
     */
    enum class Category {
        ACCOUNT,
        SUBSCRIPTIONS,
        SUPPORT,
        GENERAL,
        SECURITY,
        ABOUT
    }

    /**
     * Re-read from the arguments on every access; missing arguments or a missing key give an empty
     * list.
     */
    private val hiddenCategories: List<Category>
        get() = arguments?.getStringArray("hiddenCategories")?.map(Category::valueOf) ?: emptyList()
    /**
     * Null when the key is absent or was stored as null by create(null, ...), which makes
     * onCreateView fall back to the first visible category.
     */
    private val selectedCategory: Category?
        get() = arguments?.getString("category")?.let(Category::valueOf)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped silently when the fragment has no context.
        context?.let(AnalyticsTracker.Companion::getInstance)?.logView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // Refreshes the key hints on activation and once per second
        Observable.merge(
            view.findViewById<RxFocusedFrameLayout>(R.id.root).onActivated,
            Observable.interval(0, 1, TimeUnit.SECONDS)
        )
            .toLiveData()
            .observe(viewLifecycleOwner) {
                // The fragment currently in the container, or null before the first transaction
                // commits. The one-second tick re-evaluates it, so focus moves and child swaps
                // that raise no activation event still update the hints within a second.
                val target = childFragmentManager.findFragmentById(R.id.container)
                when {
                    // Left-panel focus is checked first and wins over the child type, because when
                    // takes the first matching branch.
                    view.findViewById<LinearLayout>(R.id.leftPanel).findFocus() != null -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        // Every branch that shows the bar hides text4 to text6; only text1 to
                        // text3 are ever used here.
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_list)
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                            .setText(R.string.open_list)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
                    }
                    // The account and subscription lists use the four-way arrow icon, while the
                    // other categories use the vertical one.
                    target is CustomerProfileFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_list)
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                            .setText(R.string.select_option)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_solid, 0, 0, 0)
                    }
                    target is SubscriptionsFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_subscription)
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                            .setText(R.string.open_subscription)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_solid, 0, 0, 0)
                    }
                    // Support and About hide text1 and text2, so text3 is the only visible hint.
                    target is SupportFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_info)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
                    }
                    target is GeneralSettingsFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_settings)
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                            .setText(R.string.enable)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
                    }
                    target is SecurityFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_settings)
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2)
                            .setText(R.string.enable)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
                    }
                    target is AboutFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text4).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text5).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text6).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text2).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextView>(R.id.text1).visibility = View.GONE
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setText(R.string.select_info)
                        view.findViewById<View>(R.id.instructions).findViewById<TextViewCompat>(R.id.text3)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrows_alt_v_solid, 0, 0, 0)
                    }
                    // Hides the whole bar. A null target or any child type not listed matches no
                    // branch, so the bar keeps whatever the previous tick set.
                    target is SubscriptionDetailsFragment -> {
                        view.findViewById<View>(R.id.instructions).visibility = View.GONE
                    }
                }
            }

        // New fragment instances are created on every onCreateView. linkedMapOf keeps insertion
        // order, so values.first() is the first non-hidden category in the order ACCOUNT,
        // SUBSCRIPTIONS, SUPPORT, GENERAL, SECURITY, ABOUT.
        val fragments = linkedMapOf<Category, Fragment>(
            Category.ACCOUNT to CustomerProfileFragment(),
            Category.SUBSCRIPTIONS to SubscriptionsFragment(),
            Category.SUPPORT to SupportFragment(),
            Category.GENERAL to GeneralSettingsFragment(),
            Category.SECURITY to SecurityFragment(),
            Category.ABOUT to AboutFragment(),
        )
        // If all six categories are hidden, the map is empty and first() below throws
        // NoSuchElementException on a fresh start.
        hiddenCategories.forEach(fragments::remove)

        // Only on a fresh start; after recreation the child fragment manager restores the
        // container's fragment itself.
        if (savedInstanceState == null) {
            // Example: create(SECURITY, ACCOUNT) keeps SECURITY and shows SecurityFragment.
            // create(ACCOUNT, ACCOUNT) finds no ACCOUNT entry, so it shows SubscriptionsFragment,
            // the first remaining value.
            val fragment = selectedCategory?.let { fragments[it] } ?: fragments.values.first()
            setFragment(fragment)
        }

        // The same boolean resource decides at click time whether this entry swaps the container
        // or opens ProductActivationFragment.
        view.findViewById<TextViewCompat>(R.id.subscriptions).setText(
            if (resources.getBoolean(R.bool.ui_display_subscriptions)) {
                R.string.subscriptions
            } else {
                R.string.add_subscription
            }
        )

        view.findViewById<TextViewCompat>(R.id.myAccount).apply {
            isVisible = fragments.containsKey(Category.ACCOUNT)
        }

        // The 100 ms debounce applies only the last id when several children attach in quick
        // succession. Each entry then selects itself if its id matches and deselects otherwise.
        selectedViewId.debounce(100, TimeUnit.MILLISECONDS).toLiveData().observe(viewLifecycleOwner) { id ->
            view.findViewById<TextViewCompat>(R.id.myAccount).select(id)
            view.findViewById<TextViewCompat>(R.id.subscriptions).select(id)
            view.findViewById<TextViewCompat>(R.id.support).select(id)
            view.findViewById<TextViewCompat>(R.id.generalSettings).select(id)
            view.findViewById<TextViewCompat>(R.id.security).select(id)
            view.findViewById<TextViewCompat>(R.id.about).select(id)
        }

        view.findViewById<TextViewCompat>(R.id.subscriptions).apply {
            isVisible = fragments.containsKey(Category.SUBSCRIPTIONS)
        }

        view.findViewById<TextViewCompat>(R.id.support).apply {
            isVisible = fragments.containsKey(Category.SUPPORT)
        }

        view.findViewById<TextViewCompat>(R.id.generalSettings).apply {
            isVisible = fragments.containsKey(Category.GENERAL)
        }

        view.findViewById<TextViewCompat>(R.id.security).apply {
            isVisible = fragments.containsKey(Category.SECURITY)
        }

        view.findViewById<TextViewCompat>(R.id.about).apply {
            isVisible = fragments.containsKey(Category.ABOUT)
        }

        // The lookups are null-safe, so a click on a hidden category's entry does nothing.
        view.findViewById<TextViewCompat>(R.id.myAccount).setOnClickListener {
            fragments[Category.ACCOUNT]?.let(::setFragment)
        }
        view.findViewById<TextViewCompat>(R.id.subscriptions).setOnClickListener {
            when {
                // When the flag is false, the subscriptions fragment is never placed.
                // ProductActivationFragment is opened through add instead, and since it has no
                // case in onAttachFragment, the selected entry stays unchanged.
                context?.resources?.getBoolean(R.bool.ui_display_subscriptions) == true -> {
                    fragments[Category.SUBSCRIPTIONS]?.let(::setFragment)
                }
                else -> {
                    add(ProductActivationFragment())
                }
            }
        }
        view.findViewById<TextViewCompat>(R.id.support).setOnClickListener {
            fragments[Category.SUPPORT]?.let(::setFragment)
        }
        view.findViewById<TextViewCompat>(R.id.generalSettings).setOnClickListener {
            fragments[Category.GENERAL]?.let(::setFragment)
        }
        view.findViewById<TextViewCompat>(R.id.security).setOnClickListener {
            fragments[Category.SECURITY]?.let(::setFragment)
        }
        view.findViewById<TextViewCompat>(R.id.about).setOnClickListener {
            fragments[Category.ABOUT]?.let(::setFragment)
        }

        return view
    }

    /**
     * Pops one entry from the child back stack and returns false when it is empty, so the caller
     * can handle the key itself.
     */
    override fun onBackPressed(): Boolean {
        return childFragmentManager.popBackStackImmediate()
    }

    /**
     * Every entry runs this with the same id, so at most one ends up selected. Focus is requested
     * through postRequestFocus rather than directly.
     */
    private fun View.select(id: Int) {
        isSelected = this.id == id
        if (this.id == id) {
            postRequestFocus()
        }
    }

    /**
     * Called for each child attached to this fragment, including those placed by setFragment, and
     * maps the child's type to the id of its left-panel entry.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        when (childFragment) {
            is CustomerProfileFragment -> selectedViewId.onNext(R.id.myAccount)
            is SubscriptionsFragment -> selectedViewId.onNext(R.id.subscriptions)
            is SupportFragment -> selectedViewId.onNext(R.id.support)
            is GeneralSettingsFragment -> selectedViewId.onNext(R.id.generalSettings)
            is SecurityFragment -> selectedViewId.onNext(R.id.security)
            is AboutFragment -> selectedViewId.onNext(R.id.about)
            else -> Unit
        }
    }

    /**
     * Returns true only when a replace transaction was committed. The commit is asynchronous, so
     * the new child is not in the container when this returns. Any Throwable from popping or
     * committing yields false instead of propagating.
     */
    private fun setFragment(fragment: Fragment): Boolean {
        return try {
            // Pops until the child back stack is empty, so anything stacked above the current
            // category is discarded before the comparison.
            while (childFragmentManager.popBackStackImmediate()) {
            } // clean stack
            val target = childFragmentManager.findFragmentById(R.id.container)
            // The comparison uses class names rather than instances, because the map holds new
            // instances after each onCreateView. Example: with SubscriptionsFragment shown,
            // clicking Subscriptions again compares equal names, replaces nothing and returns
            // false.
            if (target?.javaClass?.name != fragment.javaClass.name) {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.container, fragment)
                    .commit()
                true
            } else {
                false
            }
        } catch (error: Throwable) {
            false
        }
    }

    companion object {
        /**
         * Selects the given category, ACCOUNT by default, and hides none.
         */
        fun create(category: Category = Category.ACCOUNT) = SettingsFragment().apply {
            arguments = bundleOf("category" to category.name)
        }

        /**
         * Passing null for category opens the first category that is not hidden. Duplicate hidden
         * values are harmless, because removing a missing key from the map does nothing.
         */
        fun create(category: Category?, vararg hiddenCategories: Category) = SettingsFragment().apply {
            arguments = bundleOf(
                "hiddenCategories" to hiddenCategories.map { it.name }.toTypedArray(),
                "category" to category?.name
            )
        }

        /**
         * Returns the fragment itself if it is a SettingsFragment, otherwise recurses up the
         * parentFragment chain to the nearest enclosing one. It returns null once it reaches a
         * fragment with no parent.
         */
        operator fun get(fragment: Fragment): SettingsFragment? = when (fragment) {
            is SettingsFragment -> fragment
            else -> fragment.parentFragment?.let(Companion::get)
        }
    }
}
