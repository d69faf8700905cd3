/*
 * Maps the app's two data-bound layouts to their binding classes, and BR ids to variable names.
 * getDataBinder checks the root view's tag against the layout id before it builds a binding.
 * getLayoutId does the reverse, from tag to layout. convertBrIdToString reads a name table that a
 * static initializer fills once.
 */
package com.belvofen.webtv.client;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvofen.webtv.client.databinding.ActivityAppsListBindingImpl;
import com.belvofen.webtv.client.databinding.ViewSplashScreenFutureBindingImpl;

/** The app's data-binding mapper (normally generated): each data-bound layout to its *BindingImpl. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag check comes first, so a view without a tag throws even when the layout id is
    // unknown.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.activity_apps_list) {
      // The tag must match exactly. A view tagged for the other layout reaches the throw below
      // instead of being bound with the wrong class.
      if ("layout/activity_apps_list_0".equals(tag)) {
        return new ActivityAppsListBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_apps_list is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.view_splash_screen_future) {
      if ("layout/view_splash_screen_future_0".equals(tag)) {
        return new ViewSplashScreenFutureBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for view_splash_screen_future is invalid. Received: " + tag);
    }
    // Null means this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No data-bound layout of the app has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_apps_list_0".equals(tag)) {
      return R.layout.activity_apps_list;
    }
    if ("layout/view_splash_screen_future_0".equals(tag)) {
      return R.layout.view_splash_screen_future;
    }
    // 0 marks an unknown tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id missing from the table, e.g. 1.
    return BR_NAMES.get(id);
  }

  private static final SparseArray<String> BR_NAMES = new SparseArray<>();

  static {
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.adapter, "adapter");
    BR_NAMES.put(BR.fragment, "fragment");
    BR_NAMES.put(BR.item, "item");
    BR_NAMES.put(BR.selectedItem, "selectedItem");
    BR_NAMES.put(BR.title, "title");
  }
}
