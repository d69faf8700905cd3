/*
 * Holds typed references to the views of the display-and-audio settings layout, so callers need
 * not look them up by id. inflate builds the view tree from the layout resource, can add it to a
 * parent, and then passes it to bind. bind looks up each required child under the root in a fixed
 * order and builds the binding only when every lookup succeeds. The first absent view stops the
 * lookups and raises a NullPointerException naming that view's resource. Once built, every field
 * is final and non-null, and the root is the inflated PersistentFocusWrapper.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.PersistentFocusWrapper;

/**
 * Instances come only from bind, since the constructor is private; the binding keeps no state
 * beyond the view references captured at bind time.
 */
public final class FragmentDisplayAndAudioSettingsBinding implements ViewBinding {
  /**
   * bind stores this after a cast, so the layout's top-level element must be a
   * PersistentFocusWrapper.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final TextView aspectRatio;

  @NonNull
  public final GridLayout aspectRatioItem;

  @NonNull
  public final LinearLayout checkForUpdates;

  @NonNull
  public final CheckBox confirmExit;

  @NonNull
  public final GridLayout confirmExitItem;

  @NonNull
  public final TextView devToolsTitle;

  @NonNull
  public final LinearLayout endpoint;

  @NonNull
  public final TextView endpointValue;

  @NonNull
  public final LinearLayout language;

  @NonNull
  public final LinearLayout logOut;

  /**
   * The previous and next buttons are only stored here; this class attaches no listeners to them,
   * so whoever holds the binding must wire any stepping through aspect ratios.
   */
  @NonNull
  public final AppCompatImageButton nextAspectRatio;

  @NonNull
  public final AppCompatImageButton prevAspectRatio;

  @NonNull
  public final LinearLayout primaryAudioLanguage;

  @NonNull
  public final TextView primaryAudioLanguageSummary;

  @NonNull
  public final LinearLayout primarySubtitlesLanguage;

  @NonNull
  public final TextView primarySubtitlesLanguageSummary;

  @NonNull
  public final LinearLayout secondaryAudioLanguage;

  @NonNull
  public final TextView secondaryAudioLanguageSummary;

  @NonNull
  public final LinearLayout secondarySubtitlesLanguage;

  @NonNull
  public final TextView secondarySubtitlesLanguageSummary;

  @NonNull
  public final LinearLayout systemSettings;

  @NonNull
  public final LinearLayout uiStyle;

  @NonNull
  public final LinearLayout updatesChannel;

  @NonNull
  public final TextView updatesChannelValue;

  /**
   * Private so that bind is the only caller, and bind passes only references it has already
   * checked for null; the body just copies each reference into its field.
   */
  private FragmentDisplayAndAudioSettingsBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull TextView aspectRatio, @NonNull GridLayout aspectRatioItem,
      @NonNull LinearLayout checkForUpdates, @NonNull CheckBox confirmExit,
      @NonNull GridLayout confirmExitItem, @NonNull TextView devToolsTitle,
      @NonNull LinearLayout endpoint, @NonNull TextView endpointValue, @NonNull LinearLayout language,
      @NonNull LinearLayout logOut, @NonNull AppCompatImageButton nextAspectRatio,
      @NonNull AppCompatImageButton prevAspectRatio, @NonNull LinearLayout primaryAudioLanguage,
      @NonNull TextView primaryAudioLanguageSummary,
      @NonNull LinearLayout primarySubtitlesLanguage,
      @NonNull TextView primarySubtitlesLanguageSummary,
      @NonNull LinearLayout secondaryAudioLanguage,
      @NonNull TextView secondaryAudioLanguageSummary,
      @NonNull LinearLayout secondarySubtitlesLanguage,
      @NonNull TextView secondarySubtitlesLanguageSummary, @NonNull LinearLayout systemSettings,
      @NonNull LinearLayout uiStyle, @NonNull LinearLayout updatesChannel,
      @NonNull TextView updatesChannelValue) {
    this.rootView = rootView;
    this.aspectRatio = aspectRatio;
    this.aspectRatioItem = aspectRatioItem;
    this.checkForUpdates = checkForUpdates;
    this.confirmExit = confirmExit;
    this.confirmExitItem = confirmExitItem;
    this.devToolsTitle = devToolsTitle;
    this.endpoint = endpoint;
    this.endpointValue = endpointValue;
    this.language = language;
    this.logOut = logOut;
    this.nextAspectRatio = nextAspectRatio;
    this.prevAspectRatio = prevAspectRatio;
    this.primaryAudioLanguage = primaryAudioLanguage;
    this.primaryAudioLanguageSummary = primaryAudioLanguageSummary;
    this.primarySubtitlesLanguage = primarySubtitlesLanguage;
    this.primarySubtitlesLanguageSummary = primarySubtitlesLanguageSummary;
    this.secondaryAudioLanguage = secondaryAudioLanguage;
    this.secondaryAudioLanguageSummary = secondaryAudioLanguageSummary;
    this.secondarySubtitlesLanguage = secondarySubtitlesLanguage;
    this.secondarySubtitlesLanguageSummary = secondarySubtitlesLanguageSummary;
    this.systemSettings = systemSettings;
    this.uiStyle = uiStyle;
    this.updatesChannel = updatesChannel;
    this.updatesChannelValue = updatesChannelValue;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    // Returns the same wrapper instance on every call, which lets generic ViewBinding code reach
    // the root without knowing this layout.
    return rootView;
  }

  @NonNull
  public static FragmentDisplayAndAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static FragmentDisplayAndAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, while a non-null parent
    // still supplies layout parameters; the explicit addView below does the attaching, so root
    // stays the layout's own top-level view.
    View root = inflater.inflate(R.layout.fragment_display_and_audio_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and the lookups search only below root, so they find the same
    // subtree either way.
    return bind(root);
  }

  /**
   * Resolves 24 required child views, searching only the descendants of rootView and not rootView
   * itself.
   */
  @NonNull
  public static FragmentDisplayAndAudioSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Any break skips the constructor call and falls through to the error path, with id still set
    // to the lookup that failed. For example, if confirmExit is absent, the lookups stop at the
    // fourth one and the message names confirmExit even when later views are also missing.
    missingId: {
      // The ids come from the ott.i5.mw.client.tv.launcher R class, while the layout is inflated
      // from com.belvofen.webtv.client.R.
      id = ott.i5.mw.client.tv.launcher.R.id.aspectRatio;
      // The generic lookup takes its return type from the declared variable, so a view of a
      // different class under this id fails with a ClassCastException rather than the missing-view
      // error.
      TextView aspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.aspectRatioItem;
      GridLayout aspectRatioItem = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioItem == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.checkForUpdates;
      LinearLayout checkForUpdates = ViewBindings.findChildViewById(rootView, id);
      if (checkForUpdates == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.confirmExit;
      CheckBox confirmExit = ViewBindings.findChildViewById(rootView, id);
      if (confirmExit == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.confirmExitItem;
      GridLayout confirmExitItem = ViewBindings.findChildViewById(rootView, id);
      if (confirmExitItem == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.devToolsTitle;
      TextView devToolsTitle = ViewBindings.findChildViewById(rootView, id);
      if (devToolsTitle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.endpoint;
      LinearLayout endpoint = ViewBindings.findChildViewById(rootView, id);
      if (endpoint == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.endpointValue;
      TextView endpointValue = ViewBindings.findChildViewById(rootView, id);
      if (endpointValue == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.language;
      LinearLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.logOut;
      LinearLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      // Both arrow buttons are required; a layout without either one fails the whole bind rather
      // than leaving a field null.
      id = ott.i5.mw.client.tv.launcher.R.id.nextAspectRatio;
      AppCompatImageButton nextAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (nextAspectRatio == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.prevAspectRatio;
      AppCompatImageButton prevAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (prevAspectRatio == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.primaryAudioLanguage;
      LinearLayout primaryAudioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (primaryAudioLanguage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.primaryAudioLanguageSummary;
      TextView primaryAudioLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (primaryAudioLanguageSummary == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.primarySubtitlesLanguage;
      LinearLayout primarySubtitlesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (primarySubtitlesLanguage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.primarySubtitlesLanguageSummary;
      TextView primarySubtitlesLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (primarySubtitlesLanguageSummary == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.secondaryAudioLanguage;
      LinearLayout secondaryAudioLanguage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAudioLanguage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.secondaryAudioLanguageSummary;
      TextView secondaryAudioLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAudioLanguageSummary == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.secondarySubtitlesLanguage;
      LinearLayout secondarySubtitlesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (secondarySubtitlesLanguage == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.secondarySubtitlesLanguageSummary;
      TextView secondarySubtitlesLanguageSummary = ViewBindings.findChildViewById(rootView, id);
      if (secondarySubtitlesLanguageSummary == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.systemSettings;
      LinearLayout systemSettings = ViewBindings.findChildViewById(rootView, id);
      if (systemSettings == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.uiStyle;
      LinearLayout uiStyle = ViewBindings.findChildViewById(rootView, id);
      if (uiStyle == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.updatesChannel;
      LinearLayout updatesChannel = ViewBindings.findChildViewById(rootView, id);
      if (updatesChannel == null) {
        break missingId;
      }

      id = ott.i5.mw.client.tv.launcher.R.id.updatesChannelValue;
      TextView updatesChannelValue = ViewBindings.findChildViewById(rootView, id);
      if (updatesChannelValue == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; if the layout's root element is not a
      // PersistentFocusWrapper, the cast throws a ClassCastException here.
      return new FragmentDisplayAndAudioSettingsBinding((PersistentFocusWrapper) rootView,
          aspectRatio, aspectRatioItem, checkForUpdates, confirmExit, confirmExitItem,
          devToolsTitle, endpoint, endpointValue, language, logOut, nextAspectRatio,
          prevAspectRatio, primaryAudioLanguage, primaryAudioLanguageSummary,
          primarySubtitlesLanguage, primarySubtitlesLanguageSummary, secondaryAudioLanguage,
          secondaryAudioLanguageSummary, secondarySubtitlesLanguage,
          secondarySubtitlesLanguageSummary, systemSettings, uiStyle, updatesChannel,
          updatesChannelValue);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding failures surface to callers as a NullPointerException that carries the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
