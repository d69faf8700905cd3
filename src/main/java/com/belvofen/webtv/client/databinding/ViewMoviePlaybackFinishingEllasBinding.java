/*
 * Data-binding base class for the playback-finishing layout. It exposes eleven child views as
 * final fields, plus two bindable variables: a LiveData Boolean and the selected VideoTitle. The
 * setters for those variables are abstract and left to a concrete subclass. Instances come from
 * the static inflate and bind methods, which hand this layout's resource id to the data-binding
 * library. The overloads without a component argument fill in DataBindingUtil's default component.
 * The getters return the protected fields as they stand, and nothing in this class assigns them.
 */
package com.belvofen.webtv.client.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belvofen.webtv.client.PlayerView;
import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.api.entities.contentitem.videotitle.VideoTitle;
import com.google.android.material.button.MaterialButton;

/**
 * Suppresses lint's restricted-API check for the class, because it calls ViewDataBinding helpers
 * such as inflateInternal and the protected bind.
 */
@SuppressLint("RestrictedApi")
public abstract class ViewMoviePlaybackFinishingEllasBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton back;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Barrier barrier2;

    @NonNull
    public final AppCompatImageView nextEpisode;

    @NonNull
    public final AppCompatImageView playNextEpisode;

    @NonNull
    public final PlayerView player;

    @NonNull
    public final AppCompatImageView poster;

    @NonNull
    public final RecyclerView recommended;

    @NonNull
    public final SubpixelTextView relatedTitle;

    @NonNull
    public final SubpixelTextView season;

    @NonNull
    public final SubpixelTextView title;

    /**
     * Backing field for the isCollapsed variable. It is nullable, like its setter and getter, and
     * is read back through getIsCollapsed.
     */
    @Bindable
    protected LiveData<Boolean> mIsCollapsed;

    /**
     * Backing field for the selectedItem variable, returned by getSelectedItem. Nothing in this
     * class sets it.
     */
    @Bindable
    protected VideoTitle mSelectedItem;

    /**
     * Protected, so only a subclass supplies the views found in the layout. The first three
     * arguments are passed unchanged to the ViewDataBinding constructor.
     */
    protected ViewMoviePlaybackFinishingEllasBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     MaterialButton back, Barrier barrier, Barrier barrier2,
                                                     AppCompatImageView nextEpisode, AppCompatImageView playNextEpisode, PlayerView player,
                                                     AppCompatImageView poster, RecyclerView recommended, SubpixelTextView relatedTitle,
                                                     SubpixelTextView season, SubpixelTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.barrier = barrier;
        this.barrier2 = barrier2;
        this.nextEpisode = nextEpisode;
        this.playNextEpisode = playNextEpisode;
        this.player = player;
        this.poster = poster;
        this.recommended = recommended;
        this.relatedTitle = relatedTitle;
        this.season = season;
        this.title = title;
    }

    /**
     * Abstract, so the behaviour of storing the value and refreshing the bound views comes from
     * the concrete subclass.
     */
    public abstract void setIsCollapsed(@Nullable LiveData<Boolean> isCollapsed);

    @Nullable
    public LiveData<Boolean> getIsCollapsed() {
        return mIsCollapsed;
    }

    public abstract void setSelectedItem(@Nullable VideoTitle selectedItem);

    @Nullable
    public VideoTitle getSelectedItem() {
        return mSelectedItem;
    }

    @NonNull
    public static ViewMoviePlaybackFinishingEllasBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component so callers need not supply one. root and
        // attachToRoot are forwarded unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMoviePlaybackFinishingEllasBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout and returns its generated binding. The explicit
        // type argument gives it the static type of this class.
        return ViewDataBinding.<ViewMoviePlaybackFinishingEllasBinding>inflateInternal(inflater, R.layout.view_movie_playback_finishing_ellas, root, attachToRoot, component);
    }

    @NonNull
    public static ViewMoviePlaybackFinishingEllasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewMoviePlaybackFinishingEllasBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable Object component) {
        // Passes a null root and false, so the view comes back detached and the caller must add
        // getRoot() to a hierarchy itself.
        return ViewDataBinding.<ViewMoviePlaybackFinishingEllasBinding>inflateInternal(inflater, R.layout.view_movie_playback_finishing_ellas, null, false, component);
    }

    public static ViewMoviePlaybackFinishingEllasBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoviePlaybackFinishingEllasBinding bind(@NonNull View view,
                                                              @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with this layout's id and casts the result to this
        // class.
        return (ViewMoviePlaybackFinishingEllasBinding)bind(component, view, R.layout.view_movie_playback_finishing_ellas);
    }
}
