/*
 * Lets the user pick between two interface modes. It shows a loading state until the account
 * migrations report completion, then focuses the first option. Focusing an option brightens it and
 * its description, and clicking one stores the useSimpleUi preference and restarts the application
 * so the choice takes effect. Back handling is restricted when the device uses this app as its
 * home screen.
 */
package com.belvofen.webtv.client.simple.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.belvofen.webtv.client.R
import com.belvofen.webtv.client.modern.util.bind
import com.belvofen.webtv.client.repository.DeviceRepository
import com.belvofen.webtv.client.repository.PreferencesRepository
import com.belvofen.webtv.client.repository.account.AuthAuthenticator
import com.belvofen.webtv.client.repository.util.supportPopBackStackImmediate
import com.belvofen.webtv.client.simple.util.restartApplication
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat
import com.kennyc.view.MultiStateView

class UiSwitcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ui_switcher)

        val authRepository = AuthAuthenticator.getInstance(this)
        // While migrations are incomplete, the loading view stays up; once they complete, the
        // content shows and nadirUi takes focus.
        findViewById<MultiStateView>(R.id.stateView).bind(authRepository.migrationsCompleted) { completed ->
            viewState = if (completed) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.LOADING
            // The content shows hidden at first, so its first option takes focus once it is shown.
            if (completed) findViewById<ImageViewCompat>(R.id.nadirUi).requestFocus()
        }

        val preferencesRepository = PreferencesRepository.getInstance(this)

        findViewById<ImageViewCompat>(R.id.nadirUi).setOnFocusChangeListener { view, focused ->
            val alpha = if (focused) 1f else 0.6f
            view.animate().alpha(alpha).start()
            findViewById<LinearLayout>(R.id.nadirUiDescription).animate().alpha(alpha).start()
        }

        findViewById<ImageViewCompat>(R.id.zenithUi).setOnFocusChangeListener { view, focused ->
            val alpha = if (focused) 1f else 0.6f
            view.animate().alpha(alpha).start()
            findViewById<LinearLayout>(R.id.zenithUiDescription).animate().alpha(alpha).start()
        }

        findViewById<ImageViewCompat>(R.id.nadirUi).setOnClickListener {
            // nadirUi selects the simple interface; the restart is what makes the new preference
            // apply.
            preferencesRepository.useSimpleUi = true
            restartApplication()
        }

        findViewById<ImageViewCompat>(R.id.zenithUi).setOnClickListener {
            preferencesRepository.useSimpleUi = false
            restartApplication()
        }
    }

    override fun onBackPressed() {
        // As the default home screen, back can only pop the fragment back stack; when nothing was
        // popped, the event is swallowed so the activity is not closed.
        if (DeviceRepository.getInstance(this).isDefaultHomeScreen && !supportFragmentManager.supportPopBackStackImmediate()) {
            return
        }
        super.onBackPressed()
    }
}
