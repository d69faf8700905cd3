/*
 * Shows the sign-in entry screen. A view model supplies the list of available authentication
 * methods, and that list drives both a clickable list and a heading, while the loading flag
 * switches a multi-state view. Picking a method opens the matching authorization or registration
 * screen on top of this one. When exactly one method is offered and the single-method resource
 * flag is false, that screen replaces this one automatically. Errors from the view model open a
 * non-cancellable modal. Every network-availability emission refreshes the model from onCreate
 * until onDestroy, while subscriptions tied to the view are cleared in onDestroyView.
 */
package com.belvofen.webtv.client.simple.ui.fragment.auth

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.api.entities.auth.SignInMethod
import com.belvofen.webtv.client.api.entities.auth.SignUpMethod
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.analytics.AnalyticsTracker
import com.belvofen.webtv.client.repository.util.findMessage
import com.belvofen.webtv.client.repository.util.isCertificateNotValidError
import com.belvofen.webtv.client.simple.model.auth.SignInViewModel
import com.belvofen.webtv.client.simple.presenter.AuthMethodPresenter
import com.belvofen.webtv.client.simple.ui.activity.Modal
import com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment
import com.belvofen.webtv.client.simple.ui.fragment.settings.SettingsFragment.Category
import com.belvofen.webtv.client.simple.ui.fragment.settings.SupportFragment
import com.belvofen.webtv.client.simple.util.add
import com.belvofen.webtv.client.simple.util.bind
import com.belvofen.webtv.client.simple.util.postRequestFocus
import com.belvofen.webtv.client.simple.util.replace
import com.belvofen.webtv.client.simple.util.toast
import com.kennyc.view.MultiStateView
import com.kennyc.view.MultiStateView.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.io.Closeable

class SignInFragment : Fragment() {
    /**
     * Holds the network subscription, which lives from onCreate to onDestroy, unlike disposables,
     * which is emptied each time the view is destroyed.
     */
    private var disposable: Disposable? = null
    /**
     * The currently shown error modal, kept so that a new error or a fresh method list can close
     * it first, and so onDestroy can close it.
     */
    private var modal: Closeable? = null

    private val model by lazy { ViewModelProvider(this)[SignInViewModel::class.java] }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any previous modal is closed before a new one is built. If the fragment has no context,
        // the old modal is still closed but no new one appears.
        model.setErrorHandler { error ->
            modal?.close()
            context?.let { context ->
                modal = Modal.Builder(context)
                    .setColorRes(R.color.color_error)
                    .setIcon(R.drawable.ic_error_icon)
                    .setTitle(R.string.error)
                    .setMessage(error.findMessage(context))
                    .apply {
                        // Certificate errors get a button for the system date settings instead of
                        // retry. If no activity handles that intent, startActivity throws, and
                        // runCatching turns the failure into a toast.
                        if (error.isCertificateNotValidError()) {
                            setPositiveButton(R.string.open_date_settings) {
                                runCatching {
                                    startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                                }.onFailure {
                                    this@SignInFragment.context?.toast(R.string.unable_to_open_this_setting)
                                }
                            }
                        } else {
                            // Retry calls onRefresh, the same call the network subscription makes.
                            setPositiveButton(R.string.retry) { model.onRefresh() }
                        }
                    }
                    .setNegativeButton(R.string.cancel) {
                        // Outside of launcher mode, cancelling leaves the app
                        if (!DeviceRepository.isLauncher()) {
                            // finishAffinity closes this activity and the ones below it in the
                            // same task.
                            activity?.finishAffinity()
                        }
                    }
                    .setCancellable(false)
                    .show()
            }
        }

        // Each emission triggers onRefresh on the main thread, whatever its value.
        context?.let { context ->
            AnalyticsTracker.getInstance(context).logView(this)
            disposable = DeviceRepository.getInstance(context)
                .isNetworkAvailable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model.onRefresh() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_sign_in, container, false)

        // True shows LOADING and false shows CONTENT. The subscription goes into disposables so it
        // ends with this view.
        disposables += model.isLoading.subscribe { loading ->
            view.findViewById<MultiStateView>(R.id.loadingView).viewState = if (loading) {
                ViewState.LOADING
            } else {
                ViewState.CONTENT
            }
        }

        // After each list update, the callback scrolls to the top and posts focus to the first
        // row, but only if its view holder already exists.
        view.findViewById<RecyclerView>(R.id.methodsList).bind(
            model.authMethods,
            AuthMethodPresenter(this::handleClick),
            null
        ) { rv, _ ->
            rv.scrollToPosition(0)
            rv.findViewHolderForAdapterPosition(0)?.itemView?.postRequestFocus()
        }

        // A new method list closes any open error modal, for example after a retry succeeds. Two
        // methods that include a sign-up method show the welcome message. Three sign-in methods,
        // or an empty list, show the choose-a-method message.
        view.findViewById<TextView>(R.id.title).bind(model.authMethods) { textView, methods ->
            modal?.close()
            textView.text = if (methods.size != 1) {
                if (methods.firstOrNull { it is SignUpMethod } != null) {
                    getString(R.string.login_welcome_message, getString(R.string.app_tm))
                } else {
                    textView.context.getText(R.string.choose_your_preferred_method_of_authorization_to_proceed)
                }
            } else methods.first().let { method ->
                when (method) {
                    // With exactly one method, the heading names it. Any method other than these
                    // three sign-in methods is labelled as sign-up.
                    SignInMethod.VOUCHER -> textView.context.getString(
                        R.string.continue_with_authorization,
                        textView.context.getText(R.string.voucher_authorization)
                    )
                    SignInMethod.DEVICE_CODE -> textView.context.getString(
                        R.string.continue_with_authorization,
                        textView.context.getText(R.string.device_code_authorization)
                    )
                    SignInMethod.PASSWORD -> textView.context.getString(
                        R.string.continue_with_authorization,
                        textView.context.getText(R.string.username_password_authorization)
                    )
                    else -> textView.context.getString(
                        R.string.continue_with_authorization,
                        textView.context.getText(R.string.sign_up)
                    )
                }
            }
        }

        // With a single available method, go straight to its screen
        if (context?.resources?.getBoolean(R.bool.show_single_auth_method) == false) {
            // firstElement checks only the first emitted list, so later updates never navigate
            // away again.
            view.bind(model.authMethods.firstElement().toObservable()) { _, methods ->
                if (methods.size == 1) {
                    val fragment = getFragment(methods.first())
                    // getFragment returns null for methods it does not map, and then this screen
                    // stays.
                    if (fragment != null) {
                        replace(fragment, false)
                    }
                }
            }
        }

        with(view.findViewById<Button>(R.id.support)) {
            setOnClickListener {
                add(SupportFragment())
            }
        }

        // The button is visible only in launcher mode, while the click listener below is set
        // either way.
        view.findViewById<Button>(R.id.settings).apply {
            visibility = if (DeviceRepository.isLauncher()) View.VISIBLE else View.GONE
        }
        view.findViewById<Button>(R.id.settings).apply {
            setOnClickListener {
                add(SettingsFragment.create(Category.GENERAL, Category.ACCOUNT, Category.SUBSCRIPTIONS))
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear keeps the CompositeDisposable usable, so a later onCreateView can add
        // subscriptions to it again.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the subscription and nulls the field, so a second call does nothing.
        disposable?.dispose().also { disposable = null }
        modal?.close().also { modal = null }
        disposables.clear()
    }

    /**
     * Maps three sign-in methods and email sign-up to their screens, and gives null for any other
     * method.
     */
    private fun getFragment(method: AuthMethod) = when (method) {
        SignInMethod.DEVICE_CODE -> DeviceAuthorizationFragment()
        SignInMethod.VOUCHER -> VoucherAuthorizationFragment()
        SignInMethod.PASSWORD -> PasswordAuthorizationFragment()
        SignUpMethod.EMAIL -> EmailRegistrationFragment()
        else -> null
    }

    private fun handleClick(method: AuthMethod) {
        // A click adds the screen on top, unlike the single-method path, which replaces this one.
        getFragment(method)?.let { add(it) }
    }
}
