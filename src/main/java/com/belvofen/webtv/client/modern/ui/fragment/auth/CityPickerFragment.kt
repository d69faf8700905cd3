/*
 * Shows a Leanback guided-step list of cities with an editable search row on top, fed by
 * CityPickerViewModel. Text entered in the search row goes into the model's query stream, and
 * every new cities value from the model rebuilds the whole action list. Clicking a city sends it
 * through the ResultReceiver stored in the arguments and pops the back stack. create builds the
 * fragment with a receiver that hands the city to a callback.
 */
package com.belvofen.webtv.client.modern.ui.fragment.auth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.ViewModelProvider
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.dictionary.City
import com.belvofen.webtv.client.modern.model.CityPickerViewModel
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.observe

class CityPickerFragment : BaseGuidedStepSupportFragment() {
	private val model: CityPickerViewModel by lazy { ViewModelProvider(this)[CityPickerViewModel::class.java] }
	/**
	 * Null when the fragment was built without create; a picked city is then dropped, but the back
	 * stack is still popped.
	 */
	private val receiver: ResultReceiver? by lazy { arguments?.getParcelable(ARG_RESULT_RECEIVER) }
	/**
	 * One shared instance, always placed first by createActions, so the handlers below can
	 * recognise the search row by equality.
	 */
	private val filterAction: GuidedAction by lazy {
		GuidedAction.Builder(context)
				.title(R.string.search)
				.description(R.string.find_your_city)
				.editTitle("")
				.editable(true)
				.build()
	}

	override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
		return GuidanceStylist.Guidance(getString(R.string.select_your_city), getString(R.string.pick_city_description), getString(R.string.sign_up), null)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		model.isLoading.observe(this, ::setProgressVisible)
		model.cities.observe(this) { cities ->
			setActions(createActions(cities))
		}
	}

	private fun createActions(cities: List<City>): List<GuidedAction> {
		// Title joins the non-null parts with ", "; for example, name "A" and region "B" gives "A,
		// B", and name "A" with a null region gives just "A".
		return listOf(filterAction) + cities.map { city ->
			GuidedAction.Builder(context)
					.id(city.id)
					.title(listOfNotNull(city.name, city.region).joinToString())
					.build()
		}
	}

	override fun onGuidedActionEditedAndProceed(action: GuidedAction?): Long {
		if (action != null && action == filterAction) {
			model.query.onNext(action.editTitle.toString())
			// Returning ACTION_ID_CURRENT keeps focus on the search row after the query is sent.
			return GuidedAction.ACTION_ID_CURRENT
		}
		return super.onGuidedActionEditedAndProceed(action)
	}

	override fun onGuidedActionClicked(action: GuidedAction?) {
		if (action == null || action == filterAction) {
			super.onGuidedActionClicked(action)
		}
		// Looks up the clicked id in the model's current list; if nothing matches, for example
		// before any list has loaded, the action goes to super instead.
		val city = model.cities.value?.firstOrNull { action?.id == it.id }
		if (city != null) {
			// The "city" key must match the key read back in onReceiveResult.
			receiver?.send(Activity.RESULT_OK, bundleOf("city" to city))
			parentFragmentManager.popBackStack()
		} else {
			super.onGuidedActionClicked(action)
		}
	}

	companion object {
		private const val ARG_RESULT_RECEIVER = "result_receiver"

		fun create(listener: (City) -> Unit): CityPickerFragment {
			return CityPickerFragment().apply {
				// Posting to the main looper runs the listener on the main thread.
				arguments = bundleOf(ARG_RESULT_RECEIVER to object : ResultReceiver(Handler(Looper.getMainLooper())) {
					override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
						val city = resultData?.getParcelable<City>("city")
						if (city != null) {
							listener(city)
						}
					}
				})
			}
		}
	}
}
