// Stand-in for leanback-preference's LeanbackPreferenceFragment: an androidx.preference (framework Fragment) screen
// whose clicks on sub-screens and fragment preferences go to the parent LeanbackSettingsFragment.
package androidx.leanback.preference;

import android.app.Fragment;
import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
