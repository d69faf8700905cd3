// Stand-in for leanback-preference's LeanbackSettingsFragment: hosts one preference fragment at a time in a container
// view; the first comes from onPreferenceStartInitialScreen, later ones (sub-screens) go on the back stack, which
// the Back key pops, giving the focus back to the row that opened the sub-screen (the entry's name is its position).
package androidx.leanback.preference;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.preference.PreferenceFragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback, PreferenceFragment.OnPreferenceStartScreenCallback {
    private static final String PREFERENCE_FRAGMENT_TAG = "androidx.leanback.preference.LeanbackSettingsFragment.PREFERENCE_FRAGMENT";

    public abstract void onPreferenceStartInitialScreen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the library class, which inflates its own settings layout, this stub returns a
        // bare FrameLayout that is given the container id itself.
        FrameLayout root = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                android.app.FragmentManager fm = getChildFragmentManager();
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && fm.getBackStackEntryCount() > 0) {
                    final int row = Integer.parseInt(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
                    fm.popBackStackImmediate();
                    final RecyclerView list = ((PreferenceFragment) fm.findFragmentByTag(PREFERENCE_FRAGMENT_TAG)).getListView();
                    list.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                            list.removeOnLayoutChangeListener(this);
                            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
                            if (holder != null) holder.itemView.requestFocus();
                        }
                    });
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        root.setId(R.id.settings_preference_fragment_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) onPreferenceStartInitialScreen();
    }

    public void startPreferenceFragment(Fragment fragment) {
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment current = getChildFragmentManager().findFragmentByTag(PREFERENCE_FRAGMENT_TAG);
        if (current != null) {
            RecyclerView list = ((PreferenceFragment) current).getListView();
            transaction.addToBackStack(String.valueOf(list.getChildAdapterPosition(list.getFocusedChild()))).replace(R.id.settings_preference_fragment_container, fragment, PREFERENCE_FRAGMENT_TAG);
        } else {
            transaction.add(R.id.settings_preference_fragment_container, fragment, PREFERENCE_FRAGMENT_TAG);
        }
        transaction.commit();
    }
}
