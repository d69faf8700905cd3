/*
 * Binds the title search layout: a LinearLayout root holding a message text view, a
 * ContentLoadingProgressBar, a retry button and an EditText search bar. inflate produces the tree
 * and passes it to bind. bind resolves message, progress, retry and searchBar in that order and
 * stops at the first one missing, throwing NullPointerException with that view's resource name.
 * Every field of a returned binding is therefore non-null.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

public final class LayoutTitleSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubpixelTextView message;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final AppCompatButton retry;

  @NonNull
  public final EditText searchBar;

  private LayoutTitleSearchBinding(@NonNull LinearLayout rootView,
      @NonNull SubpixelTextView message, @NonNull ContentLoadingProgressBar progress,
      @NonNull AppCompatButton retry, @NonNull EditText searchBar) {
    this.rootView = rootView;
    this.message = message;
    this.progress = progress;
    this.retry = retry;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attaching is left to the explicit
    // addView. A true attachToParent with a null parent therefore fails there.
    View root = inflater.inflate(R.layout.layout_title_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = com.bumptech.glide.R.id.message;
      // The lookup is typed by the assignment. A view with this id but of another class throws
      // ClassCastException and does not reach the missing-view path.
      SubpixelTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.progress;
      ContentLoadingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.retry;
      AppCompatButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a LinearLayout.
      return new LayoutTitleSearchBinding((LinearLayout) rootView, message, progress, retry,
          searchBar);
    }
    // Each failed lookup breaks out before the next id is assigned, so id still names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
