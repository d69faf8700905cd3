// Stand-in for com.kennyc:multistateview (MultiStateView): a FrameLayout that shows the one child view of the current state.
// Layout rule: app:msv_loadingView / msv_errorView / msv_emptyView (layout refs) inflate those state views, and
// app:msv_viewState (content|loading|error|empty, default content) picks the initial state. A child written in the
// XML is the view of the state named by its android:tag ("content", "loading", "error", "empty"); untagged = content.
package com.kennyc.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.belvofen.webtv.client.R;
import java.util.EnumMap;
import java.util.Map;

public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, ERROR, EMPTY }

    // The 1.x API named the states by constants; here they are the same ViewState values.
    public static final ViewState VIEW_STATE_CONTENT = ViewState.CONTENT;
    public static final ViewState VIEW_STATE_LOADING = ViewState.LOADING;

    private final EnumMap<ViewState, View> views = new EnumMap<>(ViewState.class);
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int[] indexes = {R.styleable.MultiStateView_msv_loadingView, R.styleable.MultiStateView_msv_errorView,
                R.styleable.MultiStateView_msv_emptyView};
        ViewState[] states = {ViewState.LOADING, ViewState.ERROR, ViewState.EMPTY};
        for (int i = 0; i < indexes.length; i++) {
            int layout = a.getResourceId(indexes[i], 0);
            if (layout != 0) setViewForState(inflater.inflate(layout, this, false), states[i]);
        }
        setViewState(ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)]);
        a.recycle();
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        showState();
    }

    public View getView(ViewState state) {
        return views.get(state);
    }

    public void setViewForState(View view, ViewState state) {
        View old = views.put(state, view);
        if (old != null) removeView(old);
        addView(view);
    }

    public boolean getAnimateLayoutChanges() {
        return getLayoutTransition() != null;
    }

    public void setAnimateLayoutChanges(boolean animate) {
        setLayoutTransition(animate ? new LayoutTransition() : null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!views.containsValue(child)) {
            ViewState state = ViewState.CONTENT;
            for (ViewState s : ViewState.values()) {
                if (s.name().equalsIgnoreCase(String.valueOf(child.getTag()))) state = s;
            }
            View old = views.put(state, child);
            if (old != null) removeView(old);
        }
        super.addView(child, index, params);
        showState();
    }

    private void showState() {
        for (Map.Entry<ViewState, View> e : views.entrySet()) {
            e.getValue().setVisibility(e.getKey() == viewState ? View.VISIBLE : View.GONE);
        }
    }
}
