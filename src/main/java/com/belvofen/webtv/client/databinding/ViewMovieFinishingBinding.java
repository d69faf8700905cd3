/*
 * Gives typed access to the twelve child views of the movie-finishing layout: a SurfaceView, four
 * plain views named as video borders, an image, a RecyclerView, a button and five text views.
 * inflate adds the layout's contents directly into a caller-supplied parent and then binds that
 * parent, so the parent becomes the root. bind looks up each child in a fixed order. It returns a
 * binding only when all twelve are found, and otherwise throws with the name of the first missing
 * id.
 */
package com.belvofen.webtv.client.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvofen.webtv.client.R;
import com.belvofen.webtv.client.simple.util.ui.view.ImageViewCompat;

public final class ViewMovieFinishingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button backToCatalog;

  @NonNull
  public final View bottomVideoBorder;

  @NonNull
  public final View leftVideoBorder;

  @NonNull
  public final ImageViewCompat movieBackground;

  @NonNull
  public final TextView nextMovieDescription;

  @NonNull
  public final TextView nextMovieTitle;

  @NonNull
  public final RecyclerView recommendedMovies;

  @NonNull
  public final View rightVideoBorder;

  @NonNull
  public final View topVideoBorder;

  @NonNull
  public final SurfaceView videoFrame;

  @NonNull
  public final TextView watchNextTitle;

  @NonNull
  public final TextView year;

  private ViewMovieFinishingBinding(@NonNull View rootView, @NonNull Button backToCatalog,
      @NonNull View bottomVideoBorder, @NonNull View leftVideoBorder,
      @NonNull ImageViewCompat movieBackground, @NonNull TextView nextMovieDescription,
      @NonNull TextView nextMovieTitle, @NonNull RecyclerView recommendedMovies,
      @NonNull View rightVideoBorder, @NonNull View topVideoBorder, @NonNull SurfaceView videoFrame,
      @NonNull TextView watchNextTitle, @NonNull TextView year) {
    this.rootView = rootView;
    this.backToCatalog = backToCatalog;
    this.bottomVideoBorder = bottomVideoBorder;
    this.leftVideoBorder = leftVideoBorder;
    this.movieBackground = movieBackground;
    this.nextMovieDescription = nextMovieDescription;
    this.nextMovieTitle = nextMovieTitle;
    this.recommendedMovies = recommendedMovies;
    this.rightVideoBorder = rightVideoBorder;
    this.topVideoBorder = topVideoBorder;
    this.videoFrame = videoFrame;
    this.watchNextTitle = watchNextTitle;
    this.year = year;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached overload. The layout can only be inflated into an existing parent.
   */
  @NonNull
  public static ViewMovieFinishingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here, with the
    // parameter name as the message, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is
    // discarded because the binding is built from parent, and the children are found beneath it by
    // id.
    inflater.inflate(R.layout.view_movie_finishing, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMovieFinishingBinding bind(@NonNull View rootView) {
    int id;
    // Same scheme as the other bindings: id is set before each lookup, so a break exits with id
    // naming the first child that could not be found.
    missingId: {
      id = R.id.backToCatalog;
      Button backToCatalog = ViewBindings.findChildViewById(rootView, id);
      if (backToCatalog == null) {
        break missingId;
      }

      id = R.id.bottomVideoBorder;
      View bottomVideoBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomVideoBorder == null) {
        break missingId;
      }

      id = R.id.leftVideoBorder;
      View leftVideoBorder = ViewBindings.findChildViewById(rootView, id);
      if (leftVideoBorder == null) {
        break missingId;
      }

      id = R.id.movieBackground;
      ImageViewCompat movieBackground = ViewBindings.findChildViewById(rootView, id);
      if (movieBackground == null) {
        break missingId;
      }

      id = R.id.nextMovieDescription;
      TextView nextMovieDescription = ViewBindings.findChildViewById(rootView, id);
      if (nextMovieDescription == null) {
        break missingId;
      }

      id = R.id.nextMovieTitle;
      TextView nextMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextMovieTitle == null) {
        break missingId;
      }

      id = R.id.recommendedMovies;
      RecyclerView recommendedMovies = ViewBindings.findChildViewById(rootView, id);
      if (recommendedMovies == null) {
        break missingId;
      }

      id = R.id.rightVideoBorder;
      View rightVideoBorder = ViewBindings.findChildViewById(rootView, id);
      if (rightVideoBorder == null) {
        break missingId;
      }

      id = R.id.topVideoBorder;
      View topVideoBorder = ViewBindings.findChildViewById(rootView, id);
      if (topVideoBorder == null) {
        break missingId;
      }

      id = R.id.videoFrame;
      SurfaceView videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      id = R.id.watchNextTitle;
      TextView watchNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchNextTitle == null) {
        break missingId;
      }

      // Unlike the other ids in this method, the year id comes from a different generated R class.
      id = ott.i5.mw.client.tv.launcher.R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // All twelve lookups succeeded. rootView is passed uncast because this binding accepts any
      // root type.
      return new ViewMovieFinishingBinding(rootView, backToCatalog, bottomVideoBorder, leftVideoBorder, movieBackground, nextMovieDescription, nextMovieTitle, recommendedMovies, rightVideoBorder, topVideoBorder, videoFrame, watchNextTitle, year);
    }
    // Reached only through a break. getResourceName converts the stored id into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
