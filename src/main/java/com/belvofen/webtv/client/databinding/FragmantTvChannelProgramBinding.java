/*
 * Binds the channel programme screen, whose root is a MultiStateView holding the channel header
 * (logo card, name, genre), a clock, a programme list, a navigation hint, spacing guides and an
 * empty-state view. inflate builds the layout and passes its root to bind, which resolves the
 * children in a fixed order. The empty-state view is wrapped in its own ViewStateEpgEmptyBinding,
 * so its inner views are reached through that nested binding rather than directly. Any missing
 * child stops bind with a NullPointerException naming the first absent ID, and the root doubles as
 * the stateView field.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.TextViewCompat;
import com.kennyc.view.MultiStateView;

public final class FragmantTvChannelProgramBinding implements ViewBinding {
  @NonNull
  private final MultiStateView rootView;

  @NonNull
  public final Space bottomGuide;

  @NonNull
  public final SubpixelTextView channelGenre;

  @NonNull
  public final ImageViewCompat channelLogo;

  @NonNull
  public final SubpixelTextView channelName;

  /**
   * A nested binding rather than a View; the empty-state view is reached through its getRoot.
   */
  @NonNull
  public final ViewStateEpgEmptyBinding emptyView;

  @NonNull
  public final Space leftGuide;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final TextViewCompat navigationGuide;

  @NonNull
  public final RecyclerView programs;

  @NonNull
  public final Space rightGuide;

  /**
   * The same object as the root view; bind assigns it by casting rootView, not by a child lookup.
   */
  @NonNull
  public final MultiStateView stateView;

  @NonNull
  public final TextClock time;

  @NonNull
  public final Space topGuide;

  private FragmantTvChannelProgramBinding(@NonNull MultiStateView rootView,
      @NonNull Space bottomGuide, @NonNull SubpixelTextView channelGenre,
      @NonNull ImageViewCompat channelLogo, @NonNull SubpixelTextView channelName,
      @NonNull ViewStateEpgEmptyBinding emptyView, @NonNull Space leftGuide,
      @NonNull CardView logoCard, @NonNull TextViewCompat navigationGuide,
      @NonNull RecyclerView programs, @NonNull Space rightGuide,
      @NonNull MultiStateView stateView, @NonNull TextClock time, @NonNull Space topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.channelGenre = channelGenre;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.emptyView = emptyView;
    this.leftGuide = leftGuide;
    this.logoCard = logoCard;
    this.navigationGuide = navigationGuide;
    this.programs = programs;
    this.rightGuide = rightGuide;
    this.stateView = stateView;
    this.time = time;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public MultiStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmantTvChannelProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmantTvChannelProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters only; when attachToParent is true the root
    // is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragmant_tv_channel_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmantTvChannelProgramBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomGuide;
      Space bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.channelGenre;
      SubpixelTextView channelGenre = ViewBindings.findChildViewById(rootView, id);
      if (channelGenre == null) {
        break missingId;
      }

      // IDs here mix this package's R, ott.i5.mw.client.tv.launcher.R and, for time,
      // androidx.media.R; each child is found only if the inflated layout carries the same ID
      // value.
      id = ott.i5.mw.client.tv.launcher.R.id.channelLogo;
      ImageViewCompat channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.channelName;
      SubpixelTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.emptyView;
      // Looked up as a plain View because it is passed on to the nested binding below, which
      // checks its type and contents.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Failures inside the nested bind throw from ViewStateEpgEmptyBinding itself and do not go
      // through this method's missing-ID message; the views checked after this point are not
      // looked up in that case.
      ViewStateEpgEmptyBinding binding_emptyView = ViewStateEpgEmptyBinding.bind(emptyView);

      id = R.id.leftGuide;
      Space leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.navigationGuide;
      TextViewCompat navigationGuide = ViewBindings.findChildViewById(rootView, id);
      if (navigationGuide == null) {
        break missingId;
      }

      id = R.id.programs;
      RecyclerView programs = ViewBindings.findChildViewById(rootView, id);
      if (programs == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Space rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      // Casting here throws ClassCastException when the root is not a MultiStateView, before the
      // remaining lookups run.
      MultiStateView stateView = (MultiStateView) rootView;

      // The clock's ID is taken from androidx.media.R, so the layout's TextClock must use that
      // same ID value for the lookup to find it.
      id = androidx.media.R.id.time;
      TextClock time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Space topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when every lookup and the nested bind succeeded; rootView and stateView are
      // passed as the same object.
      return new FragmantTvChannelProgramBinding((MultiStateView) rootView, bottomGuide,
          channelGenre, channelLogo, channelName, binding_emptyView, leftGuide, logoCard,
          navigationGuide, programs, rightGuide, stateView, time, topGuide);
    }
    // id holds the ID of the first lookup that returned null, for example R.id.topGuide when only
    // the final spacing guide is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
