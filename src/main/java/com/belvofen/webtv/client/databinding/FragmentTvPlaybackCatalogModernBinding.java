/*
 * Binds the modern catalog layout rooted in a ConstraintLayout: two arrow images, the categories
 * and channels lists, a PersistentFocusWrapper for each of those two names, and a clock. inflate
 * creates the tree and passes it to bind, which looks up all seven children in declaration order.
 * bind throws a NullPointerException naming the first absent child, so a returned binding has
 * every field set. No field shares the root object; the root is reached only through getRoot.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;

public final class FragmentTvPlaybackCatalogModernBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewCompat arrowDown;

  @NonNull
  public final ImageViewCompat arrowUp;

  @NonNull
  public final RecyclerView categories;

  @NonNull
  public final PersistentFocusWrapper categoriesContainer;

  @NonNull
  public final RecyclerView channels;

  @NonNull
  public final PersistentFocusWrapper channelsContainer;

  @NonNull
  public final TextClock clock;

  private FragmentTvPlaybackCatalogModernBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewCompat arrowDown, @NonNull ImageViewCompat arrowUp,
      @NonNull RecyclerView categories, @NonNull PersistentFocusWrapper categoriesContainer,
      @NonNull RecyclerView channels, @NonNull PersistentFocusWrapper channelsContainer,
      @NonNull TextClock clock) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.categories = categories;
    this.categoriesContainer = categoriesContainer;
    this.channels = channels;
    this.channelsContainer = channelsContainer;
    this.clock = clock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast to use it
    // as one.
    return rootView;
  }

  @NonNull
  public static FragmentTvPlaybackCatalogModernBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attaching happens through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_playback_catalog_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPlaybackCatalogModernBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arrowDown;
      // Each lookup searches below rootView only; if rootView is not a ViewGroup, this first
      // lookup returns null and the error names arrowDown.
      ImageViewCompat arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrowUp;
      ImageViewCompat arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = R.id.categories;
      RecyclerView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.categoriesContainer;
      PersistentFocusWrapper categoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContainer == null) {
        break missingId;
      }

      id = R.id.channels;
      RecyclerView channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      id = R.id.channelsContainer;
      PersistentFocusWrapper channelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelsContainer == null) {
        break missingId;
      }

      id = R.id.clock;
      TextClock clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all children are found, so a root of another
      // type throws ClassCastException rather than the missing-view NullPointerException.
      return new FragmentTvPlaybackCatalogModernBinding((ConstraintLayout) rootView, arrowDown,
          arrowUp, categories, categoriesContainer, channels, channelsContainer, clock);
    }
    // For example, with clock alone absent, the six earlier checks pass and id is R.id.clock when
    // the block is left, so the message names clock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
