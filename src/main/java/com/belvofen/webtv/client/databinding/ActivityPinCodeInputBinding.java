/*
 * View binding for the PIN entry screen. inflate creates R.layout.activity_pin_code_input
 * unattached, adds it to the parent only on request, then hands the root to bind. bind searches
 * the tree for nine required views in a fixed order inside a labeled block. It leaves the block at
 * the first lookup that returns null and throws with that view's resource name. The private
 * constructor runs only once all nine are found, so each public field is non-null.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.PinCodeDigitView;

public final class ActivityPinCodeInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final PinCodeDigitView digit1;

  @NonNull
  public final PinCodeDigitView digit2;

  @NonNull
  public final PinCodeDigitView digit3;

  @NonNull
  public final PinCodeDigitView digit4;

  @NonNull
  public final LinearLayout digits;

  @NonNull
  public final Button done;

  @NonNull
  public final SubpixelTextView pinSubTitle;

  @NonNull
  public final SubpixelTextView pinTitle;

  /**
   * Only bind calls this, after every view has been found.
   */
  private ActivityPinCodeInputBinding(@NonNull FrameLayout rootView, @NonNull Button cancel,
      @NonNull PinCodeDigitView digit1, @NonNull PinCodeDigitView digit2,
      @NonNull PinCodeDigitView digit3, @NonNull PinCodeDigitView digit4,
      @NonNull LinearLayout digits, @NonNull Button done, @NonNull SubpixelTextView pinSubTitle,
      @NonNull SubpixelTextView pinTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digits = digits;
    this.done = done;
    this.pinSubTitle = pinSubTitle;
    this.pinTitle = pinTitle;
  }

  /**
   * Returns the FrameLayout that bind received as rootView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the inflated root stays detached.
   */
  @NonNull
  public static ActivityPinCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than the
    // parent; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_pin_code_input, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinCodeInputBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on failure, it names the view that was missing.
    int id;
    // Breaking out of this block skips the return and falls through to the error.
    missingId: {
      id = ott.i5.mw.client.tv.launcher.R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.digit1;
      PinCodeDigitView digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.digit2;
      PinCodeDigitView digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.digit3;
      PinCodeDigitView digit3 = ViewBindings.findChildViewById(rootView, id);
      // If digit3 is absent, this break fires with id still holding digit3's id, and digit4
      // through pin_title are never looked up.
      if (digit3 == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.digit4;
      PinCodeDigitView digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digits;
      LinearLayout digits = ViewBindings.findChildViewById(rootView, id);
      if (digits == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.pin_subTitle;
      SubpixelTextView pinSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinSubTitle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.pin_title;
      SubpixelTextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivityPinCodeInputBinding((FrameLayout) rootView, cancel, digit1, digit2, digit3,
          digit4, digits, done, pinSubTitle, pinTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
