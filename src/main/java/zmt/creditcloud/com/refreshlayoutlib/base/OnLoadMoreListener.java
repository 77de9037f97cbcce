/*
 * One-method callback with no arguments and no result; implementers supply the action to run.
 */
package zmt.creditcloud.com.refreshlayoutlib.base;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
