/*
 * Screen for typing a profile name that hands the result back to whoever created it. create packs
 * a ResultReceiver wrapping the caller's callback, plus an optional starting name, into the
 * arguments. The view pre-fills and focuses the field and enables Done only for non-blank text. On
 * Done it sends the text through the receiver and pops itself off the back stack.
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
import com.belvofen.webtv.client.R
import androidx.core.os.bundleOf
import com.belvofen.webtv.client.simple.util.hideKeyboard
import com.belvofen.webtv.client.simple.util.observe
import com.belvofen.webtv.client.simple.util.toLiveData
import com.belvofen.webtv.client.simple.util.ui.view.EditTextCompat
import com.jakewharton.rxbinding2.widget.RxTextView

class InputNameFragment : ProfilesFragment() {

    companion object {
        fun create(name: String?, onNameInput: (name: String) -> Unit) = InputNameFragment()
                .apply {
                    arguments = bundleOf(
                            "receiver" to object : ResultReceiver(Handler()) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    // A result without a name is passed on as an empty string
                                    // rather than null.
                                    onNameInput(resultData?.getString("name") ?: "")
                                }
                            },
                            "name" to name
                    )
                }
    }

    /**
     * Read lazily on the first Done click; requireArguments throws if the fragment was built
     * without create's arguments.
     */
    private val receiver by lazy { requireArguments().getParcelable<ResultReceiver>("receiver") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_input_profile_name, container, false)
                .also { view ->
                    view.findViewById<EditTextCompat>(R.id.input)
                            .let { RxTextView.textChanges(it) }
                            .let { it.toLiveData() }
                            .observe(viewLifecycleOwner) {
                                // Done is disabled for empty or whitespace-only text, so typing "
                                // " leaves it off.
                                view.findViewById<Button>(R.id.done)
                                        .let { done ->
                                            done.isEnabled = !it.isNullOrBlank()
                                        }
                            }

                    view.findViewById<EditTextCompat>(R.id.input)
                            .setText(arguments?.getString("name"))
                    // The layout's requestFocus acts before the view is attached, which over the
                    // modern home leaves nothing focused; the field asks again once attached.
                    view.post { view.findViewById<EditTextCompat>(R.id.input).requestFocus() }

                    // Runs after setText, so the cursor lands after the pre-filled name; with no
                    // starting name the text is empty and the cursor goes to 0.
                    view.findViewById<EditTextCompat>(R.id.input)
                            .setSelection(view.findViewById<EditTextCompat>(R.id.input).text?.length ?: 0)

                    view.findViewById<Button>(R.id.done)
                            .setOnClickListener {
                                receiver?.let {
                                    it.send(Activity.RESULT_OK, bundleOf("name" to view.findViewById<EditTextCompat>(R.id.input).text?.toString()))
                                }

                                // Pops right away after sending, and also when no receiver was
                                // found.
                                parentFragmentManager.popBackStackImmediate()
                            }
                }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Hiding the keyboard here covers both leaving by Done and leaving by back navigation.
        activity?.hideKeyboard()
    }
}
