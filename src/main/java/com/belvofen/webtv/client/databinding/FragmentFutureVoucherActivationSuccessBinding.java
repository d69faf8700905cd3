/*
 * Binds the voucher activation success layout, a ConstraintLayout root holding a GIF view and two
 * text views. inflate always inflates without attaching, adds the root itself when asked, and then
 * calls bind. bind looks up each child by id in a fixed order and throws NullPointerException
 * naming the first one that is missing.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentFutureVoucherActivationSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GifImageView check;

  @NonNull
  public final SubpixelTextView success;

  @NonNull
  public final SubpixelTextView thankyou;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentFutureVoucherActivationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView check, @NonNull SubpixelTextView success,
      @NonNull SubpixelTextView thankyou) {
    this.rootView = rootView;
    this.check = check;
    this.success = success;
    this.thankyou = thankyou;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFutureVoucherActivationSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutureVoucherActivationSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params without adding the view;
    // the addView below does the adding.
    View root = inflater.inflate(R.layout.fragment_future_voucher_activation_success, parent, false);
    // attachToParent true with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFutureVoucherActivationSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one
    int id;
    // Labelled block: any missing view breaks out with id still holding that view's id, which
    // skips the return.
    missingId: {
      id = R.id.check;
      // findChildViewById searches rootView's descendants and returns null when no child has the
      // id.
      GifImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.success;
      SubpixelTextView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.thankyou;
      SubpixelTextView thankyou = ViewBindings.findChildViewById(rootView, id);
      if (thankyou == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentFutureVoucherActivationSuccessBinding((ConstraintLayout) rootView, check,
          success, thankyou);
    }
    // Converts the numeric id into its resource name for the message, for example
    // package:id/success when success is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
