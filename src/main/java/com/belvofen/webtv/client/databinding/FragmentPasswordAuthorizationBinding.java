/*
 * Binds the password sign-in layout, whose root is a MultiStateView, to typed references for a
 * user-name field, a password field and back, next and support buttons. inflate passes the new
 * tree to bind, which searches for the five children in a fixed order. It builds the holder only
 * if all of them exist, and otherwise throws with the first missing id. loadingView is not
 * searched for: it is the root itself, so it and getRoot return the same object.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.google.android.material.textfield.TextInputEditText;
import com.kennyc.view.MultiStateView;

public final class FragmentPasswordAuthorizationBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final Button back;

  /**
   * Same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final MultiStateView loadingView;

  @NonNull
  public final Button next;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Button support;

  @NonNull
  public final TextInputEditText userName;

  private FragmentPasswordAuthorizationBinding(@NonNull MultiStateView rootView,
      @NonNull Button back, @NonNull MultiStateView loadingView, @NonNull Button next,
      @NonNull TextInputEditText password, @NonNull Button support,
      @NonNull TextInputEditText userName) {
    this.rootView = rootView;
    this.back = back;
    this.loadingView = loadingView;
    this.next = next;
    this.password = password;
    this.support = support;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added with addView, so attachToParent true with a
    // null parent fails.
    View root = inflater.inflate(R.layout.fragment_password_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordAuthorizationBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the view being looked for, so a break leaves it pointing at
    // the absent view.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This cast falls between the back and next lookups, so a root of the wrong type throws
      // ClassCastException before the remaining four children are checked, and the missing-id
      // message is never built.
      MultiStateView loadingView = (MultiStateView) rootView;

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.support;
      Button support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.userName;
      TextInputEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast a second time here, so rootView and loadingView end up as one instance.
      return new FragmentPasswordAuthorizationBinding((MultiStateView) rootView, back, loadingView,
          next, password, support, userName);
    }
    // Turns the int id into its resource name for the exception text, for example
    // com.belvofen.webtv.client:id/userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
