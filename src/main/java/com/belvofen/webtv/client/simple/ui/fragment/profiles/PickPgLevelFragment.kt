/*
 * Shows a list of age levels and returns the chosen one to the caller. create() puts a
 * ResultReceiver and the starting level into the arguments. selectedAge holds the current pick,
 * and every bound row observes it to show or hide its check mark. Clicking a row updates
 * selectedAge and moves focus to Done, which sends the value through the receiver and pops the
 * fragment.
 */
package com.belvofen.webtv.client.simple.ui.fragment.profiles

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.support.v4.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.repository.database.entity.Profile
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.requestFocusOnItem
import com.belvofen.webtv.client.simple.util.ui.adapter.ItemViewBinding
import com.belvofen.webtv.client.simple.util.ui.adapter.SimpleAdapter

class PickPgLevelFragment : ProfilesFragment() {

    companion object {

        /**
         * A null selectedLevel is stored as Profile.PG_DISABLED. The result callback runs through
         * a Handler on the looper of the thread that calls create().
         */
        fun create(selectedLevel: Int? = null, onAgeSelected: (Int) -> Unit): PickPgLevelFragment {
            val receiver = object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // If the bundle has no "age" key, getInt yields 0, and that value is passed
                    // on.
                    resultData?.getInt("age")?.let(onAgeSelected)
                }
            }
            return PickPgLevelFragment().apply {
                arguments = bundleOf("receiver" to receiver, "selectedLevel" to (selectedLevel ?: Profile.PG_DISABLED))
            }
        }
    }

    // 1000 stands for "no age restriction" and is shown as "off"
    private val ages = listOf(Profile.PG_DISABLED, 8, 12, 15, 18)
    /**
     * Lazy because create() sets the arguments only after construction. Falls back to the first
     * level if the key is absent.
     */
    private val selectedAge by lazy { MutableLiveData(requireArguments().getInt("selectedLevel", ages.first())) }

    private val ageItemBinding = AgeItemBuilder(R.layout.view_age).onViewCreated { view ->
        view.setOnFocusChangeListener { _, hasFocus ->
            view.findViewById<AppCompatTextView>(R.id.age).isSelected = hasFocus
            view.findViewById<AppCompatImageView>(R.id.check).isSelected = hasFocus
        }
    }.onBind { view, age, _, _ ->
        val ageView = view.findViewById<AppCompatTextView>(R.id.age)
        ageView.text = if (age == Profile.PG_DISABLED) getText(R.string.off) else age.toString()

        val observer = Observer<Int> { selected ->
            view.findViewById<AppCompatImageView>(R.id.check).visibility =
                if (selected == age) View.VISIBLE else View.INVISIBLE
        }

        // Each row view keeps a single observer. put returns the one from the view's previous
        // bind, and removing it stops a recycled row from reacting for its old age.
        observers.put(view, observer)?.let { selectedAge.removeObserver(it) }
        // Tied to viewLifecycleOwner, so all row observers are dropped when the fragment's view is
        // destroyed.
        selectedAge.observe(viewLifecycleOwner, observer)

        view.setOnClickListener {
            // postValue delivers the value on the main thread later, so the check marks update
            // after this handler returns.
            selectedAge.postValue(age)
            this@PickPgLevelFragment.view?.findViewById<Button>(R.id.done)?.postRequestFocus()
        }

    }.build()
    /**
     * Declared after ageItemBinding but only read inside its bind lambda, which runs after
     * construction.
     */
    private val observers = HashMap<View, Observer<Int>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_pg_level, container, false).apply {
            findViewById<RecyclerView>(R.id.ages).run {
                adapter = SimpleAdapter(ageItemBinding).apply { submitList(ages) }
                // indexOf gives -1 for a level that is not in ages, such as 10, so focus then
                // falls back to row 0.
                val selected = ages.indexOf(selectedAge.value)
                findViewById<RecyclerView>(R.id.ages).requestFocusOnItem(
                    if (selected < 0) 0 else selected,
                    false
                )
            }
            findViewById<Button>(R.id.done).setOnClickListener {
                arguments?.getParcelable<ResultReceiver>("receiver")
                    ?.send(Activity.RESULT_OK, bundleOf("age" to (selectedAge.value ?: 0)))
                parentFragmentManager.popBackStackImmediate()
            }
        }
    }
}
