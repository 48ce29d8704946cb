// Stand-in for the Gloading library: shows the adapter's view for a status over an activity's content.
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    public interface Adapter {
        /** The view for the status (convertView is the one it gave last time), or null for none. */
        View getView(Holder holder, View convertView, int status);
    }

    private static Gloading defaultInstance;

    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultInstance = new Gloading(adapter);
    }

    /** Without initDefault the instance has no adapter and shows nothing. */
    public static Gloading getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new Gloading(null);
        }
        return defaultInstance;
    }

    /** The status views go over the activity's content view. */
    public Holder wrap(Activity activity) {
        ViewGroup wrapper = activity.findViewById(android.R.id.content);
        return new Holder(adapter, activity, wrapper);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Context getContext() {
            return context;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadingStatus(int status) {
            if (adapter == null) {
                return;
            }
            View view = adapter.getView(this, statusViews.get(status), status);
            for (int i = 0; i < statusViews.size(); i++) {
                View other = statusViews.valueAt(i);
                if (other != view) {
                    other.setVisibility(View.GONE);
                }
            }
            if (view == null) {
                return;
            }
            if (view.getParent() != wrapper) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                wrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            statusViews.put(status, view);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }
}
