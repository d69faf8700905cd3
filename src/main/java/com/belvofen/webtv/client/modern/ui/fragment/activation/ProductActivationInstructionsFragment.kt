/*
 * Shows a leanback guided step with activation contacts: phone numbers, a site link and a QR code
 * of that link, plus one back action. The fragment subscribes to the view model's state stream
 * twice. The first subscription, made in onCreate, toggles progress and shows error modals for the
 * fragment's whole life. The second, made per inflated guidance view, fills that view from content
 * states. Each goes into its own CompositeDisposable, cleared in onDestroy and onDestroyView
 * respectively.
 */
package com.belvofen.webtv.client.modern.ui.fragment.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.ViewModelProviders

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.model.ProductActivationInstructionsViewModel
import com.belvofen.webtv.client.modern.util.ui.BaseGuidedStepSupportFragment
import com.belvofen.webtv.client.modern.util.setQRCode
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class ProductActivationInstructionsFragment : BaseGuidedStepSupportFragment() {
	/**
	 * Lazy, so the ViewModel is first looked up when onCreate subscribes, not at construction.
	 */
	private val model by lazy {
		ViewModelProviders.of(this)
				.get(ProductActivationInstructionsViewModel::class.java)
	}

	private val disposables = CompositeDisposable()

	/**
	 * Holds only subscriptions bound to the inflated guidance view, so a recreated view can
	 * resubscribe without disposing the lifetime subscription.
	 */
	private val viewDisposables = CompositeDisposable()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		disposables += model.state.subscribe { state ->
			setProgressVisible(state is ProductActivationInstructionsViewModel.LoadingState)

			if (state is ProductActivationInstructionsViewModel.ErrorState) {
				// The model is reset before the modal is built; the captured state still supplies
				// the error message.
				model.resetState()

				// With no context the state is still reset but no modal appears.
				context?.let {
					Modal.Builder(it)
							.setTitle(R.string.error)
							.setMessage(state.error.findMessage(context))
							.setPositiveButton(R.string.ok)
							.setIcon(R.drawable.ic_error_icon)
							.setColorRes(R.color.color_error)
							.show()
				}
			}
		}
	}

	override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
		// -5 is the id of the "back" action
		actions.add(GuidedAction.Builder(context).id(-5L).title(R.string.back).build())
	}

	override fun onGuidedActionClicked(action: GuidedAction?) {
		// A null action or any id other than -5 is ignored.
		if (action?.id == -5L) activity?.onBackPressed()
	}

	override fun onCreateGuidanceStylist() = object : GuidanceStylist() {
		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: Guidance?): View {
			val view = inflater.inflate(R.layout.fragment_product_activation_instructions, container, false)

			// Only content states pass, so loading and error states leave the last shown content
			// untouched.
			viewDisposables += model.state
					.filter { it is ProductActivationInstructionsViewModel.ContentState }
					.cast(ProductActivationInstructionsViewModel.ContentState::class.java)
					.subscribe { state ->
						view.findViewById<TextView>(R.id.contacts).apply {
							text = state.info.phones.joinToString("\n")
						}
						view.findViewById<TextView>(R.id.site).apply {
							text = state.info.link
						}
						view.findViewById<ImageViewCompat>(R.id.qrCode).apply {
							setQRCode(state.info.link)
						}

						val siteLabel = view.findViewById<TextView>(R.id.siteLabel).apply {
							// A link of "" or "  " hides the site label, and the QR card and its
							// label copy that visibility below.
							visibility = if (state.info.link.isBlank()) View.INVISIBLE else View.VISIBLE
						}
						view.findViewById<TextView>(R.id.phoneLabel).apply {
							// An empty list or all-blank phones hide the label; INVISIBLE keeps
							// its layout space.
							visibility = if (state.info.phones.any { it.isNotBlank() }) View.VISIBLE else View.INVISIBLE
						}
						val qrCard = view.findViewById<CardView>(R.id.qrCard).apply {
							visibility = siteLabel.visibility
						}
						view.findViewById<TextView>(R.id.qrLabel).apply {
							visibility = qrCard.visibility
						}
					}

			return view
		}
	}

	override fun onDestroyView() {
		// Cleared before super so no content update reaches the view hierarchy while it is torn
		// down.
		viewDisposables.clear()
		super.onDestroyView()
	}

	override fun onDestroy() {
		disposables.clear()
		super.onDestroy()
	}
}
