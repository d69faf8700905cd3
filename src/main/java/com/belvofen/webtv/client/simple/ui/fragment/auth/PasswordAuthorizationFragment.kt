/*
 * A username and password login form backed by PasswordAuthorizationViewModel. onCreate gets the
 * model and registers an error callback that shows a Modal dialog, which must be done before
 * onCreateView uses the model. The view keeps Next enabled only while both fields are non-blank,
 * sends credentials to model.logIn from either the Next button or the password field's editor
 * action, and switches the loading view from model.isLoading. Back and Support either leave the
 * screen or add SupportFragment on top.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.simple.model.auth.PasswordAuthorizationViewModel
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import com.belvofen.webtv.client.simple.util.add
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kennyc.view.MultiStateView
import io.reactivex.rxkotlin.Observables

class PasswordAuthorizationFragment : Fragment() {

    /**
     * Assigned in onCreate, which runs before onCreateView reads it.
     */
    private lateinit var model: PasswordAuthorizationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this).get(PasswordAuthorizationViewModel::class.java)
        model.onError { error ->
            context?.let {
                Modal.Builder(it)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(it))
                    .setPositiveButton(R.string.ok)
                    .show()
            }
        }

        context?.let {
            AnalyticsTracker.getInstance(it).logView(this)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_password_authorization, container, false)

        val next: Button = view.findViewById(R.id.next)
        // textChanges emits the current text on subscription, so the button state is set at once.
        // Example: "anna" and "   " give false, so Next is disabled.
        bind(
            next,
            Observables.combineLatest(
                RxTextView.textChanges(view.findViewById<TextInputEditText>(R.id.userName)),
                RxTextView.textChanges(view.findViewById<TextInputEditText>(R.id.password))
            ) { username, password -> username.isNotBlank() && password.isNotBlank() }
        ) { button, enabled -> button.isEnabled = enabled }

        view.findViewById<Button>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }

        // No blank check is done here because the binding above keeps the button disabled until
        // both fields hold text.
        view.findViewById<Button>(R.id.next).setOnClickListener {
            model.logIn(
                view.findViewById<TextInputEditText>(R.id.userName).text.toString(),
                view.findViewById<TextInputEditText>(R.id.password).text.toString()
            )
        }

        bind(view.findViewById<MultiStateView>(R.id.loadingView), model.isLoading) { loadingView, loading ->
            loadingView.viewState = if (loading) MultiStateView.ViewState.LOADING else MultiStateView.ViewState.CONTENT
        }

        view.findViewById<Button>(R.id.support).setOnClickListener {
            add(SupportFragment())
        }

        // The keyboard action bypasses the disabled Next button, so the blank check is repeated
        // here.
        view.findViewById<TextInputEditText>(R.id.password).setOnEditorActionListener { v, _, _ ->
            val username = view.findViewById<TextInputEditText>(R.id.userName).text
            val password = v.text
            if (username != null && !username.isBlank()
                && password != null && !password.isBlank()
            ) {
                model.logIn(username.toString(), password.toString())
            }
            // Returning false leaves the action unconsumed, so the system's default editor-action
            // handling still runs.
            false
        }

        return view
    }
}
