/*
 * Implements the row binding with a dirty-bit mask that records which of the title and adapter
 * changed, and applies only those changes when a rebind runs. Setters store the value, set their
 * bit and request a rebind. executeBindings later snapshots and clears the mask, then pushes the
 * title text, title visibility and adapter to the views. The constructor sets the initial-binding
 * bit, so the first pass applies everything and also turns off the row's item animator. Setters
 * and binding passes access the mask under the object's lock.
 */
package com.belvofen.webtv.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.leanback.widget.HorizontalGridView;

import com.belvofen.webtv.client.SubpixelTextView;
import com.belvofen.webtv.client.future.util.adapter.RecyclerViewAdapter;

public class FutureRowPresenterBindingImpl extends FutureRowPresenterBinding {
  /**
   * Both are null, so mapBindings works without an include table or an id-to-index table for this
   * layout.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final SubpixelTextView mboundView1;

  /**
   * mapBindings returns three views; as used below, index 0 is the root LinearLayout, index 1 the
   * title text view, and index 2 the grid handed to the superclass as row.
   */
  public FutureRowPresenterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FutureRowPresenterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local observable fields are declared, so onFieldChange never has a field to handle.
    super(bindingComponent, root, 0
        , (HorizontalGridView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (SubpixelTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.row.setTag(null);
    // After the bound views' tags are cleared, setRootTag associates this binding with the root
    // view.
    setRootTag(root);
    // Sets the initial-binding bit and requests the first pass, so everything is applied even
    // though no setter has run yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, leaving only 0x4 set; because 0x4 lies in both the title
        // mask 0x5 and the adapter mask 0x6, this one bit makes every block of executeBindings
        // run.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including one from a setter whose rebind has not run yet.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 31: title, 2: adapter
    if (31 == variableId) {
      setTitle((java.lang.CharSequence) variable);
    }
    else if (2 == variableId) {
      setAdapter((RecyclerViewAdapter) variable);
    }
    else {
      // An unknown id is reported back as not handled instead of throwing.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable java.lang.CharSequence Title) {
    this.mTitle = Title;
    synchronized(this) {
      // ORed in, so a pending adapter change from an earlier setAdapter call is kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(31);
    // Only schedules a pass; the label updates when executeBindings runs.
    super.requestRebind();
  }

  @Override
  public void setAdapter(@Nullable RecyclerViewAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter that runs during this pass sets its bit for
    // the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.CharSequence title = mTitle;
    RecyclerViewAdapter adapter = mAdapter;
    java.lang.String titleToString = null;
    boolean titleNull = false;
    boolean titleTrimIsEmpty = false;
    int titleVisibility = 0;

    // For example, after only setTitle the mask is 0x1: 0x1 & 0x5 is nonzero, so the title is
    // reworked; 0x1 & 0x6 is zero, so the adapter is not reapplied; and 0x1 & 0x4 is zero, so the
    // animator is left alone.
    if ((dirtyFlags & 0x5L) != 0) {
        if (title != null) {
            titleToString = title.toString();
        }
        titleNull = (titleToString) == (null);
        if (titleNull) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // a missing title counts as an empty one
        java.lang.String titleText = titleNull ? "" : titleToString;
        // For example, a title of two spaces trims to "" and the label is hidden, while " News "
        // trims to "News" and the label is shown.
        titleTrimIsEmpty = titleText.trim().isEmpty();
        if (titleTrimIsEmpty) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
        // a blank title hides the label
        titleVisibility = titleTrimIsEmpty ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // The original CharSequence, possibly null, is set as the text; only the visibility
        // decision uses the string form.
        TextViewBindingAdapter.setText(this.mboundView1, title);
        this.mboundView1.setVisibility(titleVisibility);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.row.setAdapter(adapter);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // Runs only on a pass where the initial-binding bit is set, not on later title or adapter
        // changes.
        this.row.setItemAnimator(null);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a field change to react to.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): title
      flag 1 (0x2L): adapter
      flag 2 (0x4L): initial binding
      flag 3 (0x8L): title string is not null
      flag 4 (0x10L): title string is null
      flag 5 (0x20L): trimmed title is not empty
      flag 6 (0x40L): trimmed title is empty
    flag mapping end*/
}
