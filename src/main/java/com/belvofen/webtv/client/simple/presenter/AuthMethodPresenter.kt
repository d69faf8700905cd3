/*
 * Shows sign-in and sign-up choices (AuthMethod values) as focusable icon-and-label tiles.
 * onCreateView adds a focus listener that selects the icon and raises its opacity. onBindView
 * picks the icon and text by matching the item against four known SignInMethod and SignUpMethod
 * constants, and passes clicks to the onClick callback from the constructor.
 */
package com.belvofen.webtv.client.simple.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.api.entities.auth.AuthMethod
import com.belvofen.webtv.client.api.entities.auth.SignInMethod
import com.belvofen.webtv.client.api.entities.auth.SignUpMethod
import com.belvofen.webtv.client.simple.util.ItemPresenter
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat

class AuthMethodPresenter(private val onClick: (AuthMethod) -> Unit) : ItemPresenter<AuthMethod> {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.presenter_auth_method, parent, false).apply {
            setOnFocusChangeListener { _, hasFocus ->
                findViewById<ImageViewCompat>(R.id.icon).isSelected = hasFocus
                // Unfocused tiles show the icon at 70% opacity and the focused tile at full
                // opacity.
                findViewById<ImageViewCompat>(R.id.icon).alpha = if (hasFocus) 1f else 0.7f
            }
        }
    }

    override fun onBindView(view: View, item: AuthMethod, position: Int, totalCount: Int) {
        // Binding position 0 asks for focus, so the first method gets focus at first. This happens
        // again each time that position is bound.
        if (position == 0) view.requestFocus()
        // Any AuthMethod besides the four listed gets a null drawable, which clears the icon
        // instead of keeping a recycled view's old image.
        view.findViewById<ImageViewCompat>(R.id.icon).setImageDrawable(
            when (item) {
                SignInMethod.PASSWORD -> AppCompatResources.getDrawable(view.context, R.drawable.ic_user)
                SignInMethod.VOUCHER -> AppCompatResources.getDrawable(view.context, R.drawable.ic_voucher)
                SignInMethod.DEVICE_CODE -> AppCompatResources.getDrawable(view.context, R.drawable.ic_server)
                SignUpMethod.EMAIL -> AppCompatResources.getDrawable(view.context, R.drawable.ic_sign_up)
                else -> null
            }
        )
        // The label uses the same matching as the icon. An unlisted method sets null, which leaves
        // the label empty.
        view.findViewById<TextView>(R.id.label).text = when (item) {
            SignInMethod.PASSWORD -> view.context.getText(R.string.username_password)
            SignInMethod.VOUCHER -> view.context.getText(R.string.voucher)
            SignInMethod.DEVICE_CODE -> view.context.getText(R.string.device_authorization)
            SignUpMethod.EMAIL -> view.context.getText(R.string.create_account)
            else -> null
        }
        view.setOnClickListener { onClick(item) }
    }

    override fun onUnbindView(view: View) {
        super.onUnbindView(view)
    }
}
