/*
 * Scroll callback that receives the ObservableScrollView plus its new and previous x and y
 * offsets.
 */
package com.zaltaren.mobile.myinterface;

import com.zaltaren.mobile.view.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
