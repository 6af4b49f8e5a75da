/*
 * Callback for scroll changes of an ObservableScrollView, receiving the new and old scroll
 * offsets.
 */
package com.lanlavia.yxmaster.onepiceman.view;

public interface OnObservableScrollViewListener {
    void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt);
}
