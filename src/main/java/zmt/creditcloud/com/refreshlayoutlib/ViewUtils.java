/*
 * Reports whether a view can still scroll toward its top or bottom. Both methods use the support
 * library's vertical direction check on API 14 and up, and work it out by hand below that.
 */
package zmt.creditcloud.com.refreshlayoutlib;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

/**
 * View 工具（判断是否已经滑动到最底部和最顶部,看View是否能够继续滑动）
 *
 */

public class ViewUtils {

    /**
     * Return whether the child can scroll up
     */
    public static boolean canChildScrollUp(View child) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (child instanceof AbsListView) { //AdapterView
                final AbsListView absListView = (AbsListView) child;
                // An empty list never counts as scrollable. Otherwise it can scroll up if its
                // first visible position is past 0, or if its first child's top sits above the top
                // padding (for example top -5 with padding 0).
                return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                // A negative direction means toward the top.
                return ViewCompat.canScrollVertically(child, -1) || child.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(child, -1);
        }
    }

    /**
     * Return whether the child can scroll down
     */
    public static boolean canChildScrollDown(View child) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (child instanceof AbsListView) { //AdapterView
                final AbsListView absListView = (AbsListView) child;
                // Can scroll down if the last adapter item isn't shown yet, or the last child's
                // bottom extends past height minus bottom padding.
                return absListView.getChildCount() > 0 && (absListView.getLastVisiblePosition() < absListView.getCount() - 1 || absListView
                        .getChildAt(absListView.getChildCount() - 1)
                        .getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                return ViewCompat.canScrollVertically(child, 1) || child.getScrollY() < 0;
            }
        } else {
            // A positive direction means toward the bottom.
            return ViewCompat.canScrollVertically(child, 1);
        }
    }
}
