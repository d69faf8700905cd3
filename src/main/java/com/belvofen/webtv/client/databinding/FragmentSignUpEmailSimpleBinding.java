/*
 * Gives typed access to the sign-up-by-email form in fragment_sign_up_email_simple. The form has
 * three text inputs, back, next and support buttons, a title, a subtitle, a logo, a Barrier and a
 * nested MultiStateView, all under a ScrollView root. The inflate methods create the tree and
 * route it through bind, which resolves every child by id in a fixed order before calling the
 * private constructor. A missing child ends bind with a NullPointerException naming that child's
 * resource, so callers get either every view or no binding at all.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.kennyc.view.MultiStateView;

public final class FragmentSignUpEmailSimpleBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind; it is exposed only through getRoot, and no public field refers
   * to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button back;

  /**
   * A ConstraintLayout helper that draws nothing, yet a view with this id must still exist for
   * bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatEditText confirmPassword;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final AppCompatEditText password;

  /**
   * Found by child lookup rather than taken as the root, so this MultiStateView sits inside the
   * ScrollView.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final SubpixelTextView subtitle;

  @NonNull
  public final Button support;

  @NonNull
  public final SubpixelTextView title;

  private FragmentSignUpEmailSimpleBinding(@NonNull ScrollView rootView, @NonNull Button back,
      @NonNull Barrier barrier, @NonNull AppCompatEditText confirmPassword,
      @NonNull AppCompatEditText email, @NonNull AppCompatImageView logo, @NonNull Button next,
      @NonNull AppCompatEditText password, @NonNull MultiStateView stateView,
      @NonNull SubpixelTextView subtitle, @NonNull Button support, @NonNull SubpixelTextView title) {
    this.rootView = rootView;
    this.back = back;
    this.barrier = barrier;
    this.confirmPassword = confirmPassword;
    this.email = email;
    this.logo = logo;
    this.next = next;
    this.password = password;
    this.stateView = stateView;
    this.subtitle = subtitle;
    this.support = support;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpEmailSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the caller attaches getRoot() later, and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpEmailSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root that bind needs; a
    // requested attachment happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_up_email_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpEmailSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being checked. For example, a
      // break reports R.id.confirmPassword when back and barrier were found but confirmPassword
      // was not.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      AppCompatEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.stateView;
      MultiStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      SubpixelTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      // The cast to ScrollView happens only here, so a root of another type throws
      // ClassCastException only after all the children were found.
      return new FragmentSignUpEmailSimpleBinding((ScrollView) rootView, back, barrier,
          confirmPassword, email, logo, next, password, stateView, subtitle, support, title);
    }
    // Reached only by break; the stored id becomes a resource name such as one ending in id/email,
    // which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
