/*
 * Binds the fragment_sign_in layout, whose root is a MultiStateView, to typed fields for the
 * methods list, two buttons and a title. The inflate methods build the view tree and pass it to
 * bind. bind looks up each child by id and throws with the missing view's resource name if any is
 * absent, so every field of a returned binding is non-null.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.kennyc.view.MultiStateView;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  /**
   * The layout root itself, so this is the same object that getRoot returns.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final RecyclerView methodsList;

  @NonNull
  public final Button settings;

  @NonNull
  public final Button support;

  @NonNull
  public final SubpixelTextView title;

  private FragmentSignInBinding(@NonNull MultiStateView rootView,
      @NonNull MultiStateView loadingView, @NonNull RecyclerView methodsList,
      @NonNull Button settings, @NonNull Button support, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.methodsList = methodsList;
    this.settings = settings;
    this.support = support;
    this.title = title;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent layout params are applied, and the caller attaches getRoot()
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView below, so bind
    // gets the layout root rather than the parent. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root needs no lookup and no null check. A root that is not a MultiStateView fails with
      // ClassCastException before any id is checked.
      MultiStateView loadingView = (MultiStateView) rootView;

      id = R.id.methodsList;
      RecyclerView methodsList = ViewBindings.findChildViewById(rootView, id);
      if (methodsList == null) {
        break missingId;
      }

      id = R.id.settings;
      Button settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.support;
      Button support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.title;
      SubpixelTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSignInBinding((MultiStateView) rootView, loadingView, methodsList, settings,
          support, title);
    }
    // id holds the last id assigned before the break, for example R.id.settings when that button
    // is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
