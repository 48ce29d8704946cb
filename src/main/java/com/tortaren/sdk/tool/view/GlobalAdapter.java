/*
 * Supplies the Gloading status view: a ProgressBar for the loading status, reusing the view
 * Gloading passes back when there is one, and null for every other status.
 */
package com.tortaren.sdk.tool.view;

import android.view.View;
import android.widget.ProgressBar;

import com.billy.android.loading.Gloading;

/**
 * Gloading adapter of the SDK: a progress bar while loading, nothing for the other statuses.
 */
public class GlobalAdapter implements Gloading.Adapter {

    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        if (status == Gloading.STATUS_LOADING) {
            if (convertView == null) {
                convertView = new ProgressBar(holder.getContext());
            }
            return convertView;
        }
        return null;
    }
}
