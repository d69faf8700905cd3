/*
 * Runs an email sign-up screen: it inflates the form, passes email and password to
 * RegisterViewModel when Next is tapped, and shows the model's state through a MultiStateView. Two
 * subscriptions are created for each view: one enables Next from the three text fields, and one
 * mirrors the model's state into the content, loading or error panel. Both go into one
 * CompositeDisposable that is emptied in onDestroyView, so a recreated view starts fresh.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.add
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.RegisterViewModel
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kennyc.view.MultiStateView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

import androidx.appcompat.widget.AppCompatEditText

// Views of fragment_sign_up_email_simple.
private val View.back get() = findViewById<Button>(R.id.back)
private val View.confirmPassword get() = findViewById<AppCompatEditText>(R.id.confirmPassword)
private val View.email get() = findViewById<AppCompatEditText>(R.id.email)
private val View.next get() = findViewById<Button>(R.id.next)
private val View.password get() = findViewById<AppCompatEditText>(R.id.password)
private val View.stateView get() = findViewById<MultiStateView>(R.id.stateView)
private val View.support get() = findViewById<Button>(R.id.support)

class EmailRegistrationFragment : Fragment() {

    // Collects the subscriptions made in onCreateView; it is cleared rather than disposed, so it
    // still accepts new ones when the view is recreated.
    private val disposables = CompositeDisposable()
    // Created on first use and scoped to this fragment, so clicks and state subscriptions share
    // one model instance.
    private val model by lazy { ViewModelProvider(this).get(RegisterViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_sign_up_email_simple, container, false)

        // May be null, which is why every later use of the error panel goes through safe calls.
        val errorView = rootView.stateView.getView(MultiStateView.ViewState.ERROR)

        rootView.next.setOnClickListener {
            val email = rootView.email.text?.toString()
            val password = rootView.password.text?.toString()

            // Empty strings still pass this check; blank input is kept out only because Next stays
            // disabled.
            if (email != null && password != null) {
                model.register(email, password)
            }
        }

        rootView.back.setOnClickListener { activity?.onBackPressed() }
        rootView.support.setOnClickListener { parentFragmentManager.add(SupportFragment()) }

        // The retry button acts as Back: pushing Content into the model's state hides the error
        // panel and shows the form again.
        errorView?.findViewById<Button>(R.id.retry)?.setOnClickListener { model.state.onNext(RegisterViewModel.State.Content) }
        errorView?.findViewById<Button>(R.id.retry)?.setText(R.string.back)

        // Next is enabled only when email and password are filled in and the passwords match
        disposables += Observables.combineLatest(
            RxTextView.textChanges(rootView.email),
            RxTextView.textChanges(rootView.password),
            RxTextView.textChanges(rootView.confirmPassword),
        ) { email, password, confirmPassword ->
            email.isNotBlank() && password.isNotBlank() && password.toString() == confirmPassword.toString()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { rootView.next.isEnabled = it }

        // Each state maps to exactly one panel, e.g. Loading to LOADING and any Error to ERROR.
        disposables += model.state.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            rootView.stateView.run {
                val viewState = when (state) {
                    RegisterViewModel.State.Content -> MultiStateView.ViewState.CONTENT
                    RegisterViewModel.State.Loading -> MultiStateView.ViewState.LOADING
                    is RegisterViewModel.State.Error -> MultiStateView.ViewState.ERROR
                }

                if (this.viewState != viewState) {
                    this.viewState = viewState
                }
            }

            // Non-error states set the message to null, so a stale error text is cleared once the
            // state leaves Error.
            errorView?.findViewById<TextView>(R.id.message)?.text =
                (state as? RegisterViewModel.State.Error)?.error?.findMessage(context)

            if (state is RegisterViewModel.State.Error) {
                // After an error, focus moves to the relabelled Back button.
                errorView?.findViewById<Button>(R.id.retry)?.postRequestFocus()
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes both subscriptions but keeps the container usable for the next
        // onCreateView.
        disposables.clear()
    }
}
