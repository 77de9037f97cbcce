/*
 * One-method callback with no arguments and no result; implementers supply the refresh action.
 */
package zmt.creditcloud.com.refreshlayoutlib.base;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
