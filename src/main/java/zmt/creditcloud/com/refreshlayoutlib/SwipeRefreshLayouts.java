/*
 * Adds pull-to-refresh and pull-up-to-load-more around one content child. Touches are intercepted
 * once a drag past the touch slop starts at the top or bottom edge, the drag moves a signed
 * offset, and layoutChildren places the content, header and footer from that offset according to
 * the style. A single status field drives everything. Touch handling moves it through the swiping
 * and release states, while release, setRefreshing and setLoadingMore start the working state and
 * notify the listener. The complete states wait a delay before animating back to default. Every
 * offset change goes through setOffset, either from a drag or from the one ValueAnimator.
 */
package zmt.creditcloud.com.refreshlayoutlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import zmt.creditcloud.com.refreshlayoutlib.base.OnLoadMoreListener;
import zmt.creditcloud.com.refreshlayoutlib.base.OnRefreshListener;

/**
 * 下拉刷新、上拉加载更多的布局
 * 子 View：swipe_target（内容，必须有）、swipe_refresh_header（头部）、swipe_load_more_footer（底部）。
 * 头部、底部没有写在布局里时使用 layout_classic_header / layout_classic_footer。
 * 内容已在顶部时下拉超过 refresh_trigger_offset 松手开始刷新；已在底部时上拉超过 load_more_trigger_offset
 * 松手开始加载更多（需 load_more_enabled）。setRefreshing(false) / setLoadingMore(false) 结束
 */
public class SwipeRefreshLayouts extends ViewGroup {

    private static final int STYLE_CLASSIC = 0; //头部、底部跟随内容移动
    private static final int STYLE_ABOVE = 1;   //内容不动，头部、底部盖在内容上
    private static final int STYLE_BLEW = 2;    //头部、底部不动，在内容下面露出
    private static final int STYLE_SCALE = 3;   //头部、底部在露出的空白中居中

    //状态：正数是刷新一侧，负数是加载更多一侧
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_REFRESH_COMPLETE = 4;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = -2;
    private static final int STATUS_LOADING_MORE = -3;
    private static final int STATUS_LOAD_MORE_COMPLETE = -4;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private int mStyle;
    /**
     * Fraction of finger movement applied to the offset; with 0.5, a 100px drag moves the content
     * 50px.
     */
    private float mDragRatio;
    private int mRefreshTriggerOffset;
    private int mLoadMoreTriggerOffset;
    private int mRefreshFinalDragOffset;
    private int mLoadMoreFinalDragOffset;

    private int mSwipingToRefreshToDefaultDuration;
    private int mReleaseToRefreshingDuration;
    private int mRefreshCompleteDelayDuration;
    private int mRefreshCompleteToDefaultDuration;
    private int mDefaultToRefreshingDuration;
    private int mSwipingToLoadMoreToDefaultDuration;
    private int mReleaseToLoadingMoreDuration;
    private int mLoadMoreCompleteDelayDuration;
    private int mLoadMoreCompleteToDefaultDuration;
    private int mDefaultToLoadingMoreDuration;

    private int mStatus = STATUS_DEFAULT;
    //内容的位移：大于 0 为下拉，小于 0 为上拉
    private int mOffset;
    /**
     * Y of the last ACTION_DOWN, used only to test the slop before a drag starts.
     */
    private float mInitDownY;
    /**
     * Y of the previous move event; each move adds the scaled difference from it, so the offset
     * grows step by step rather than from the down point.
     */
    private float mLastY;
    private final int mTouchSlop;
    /**
     * The one running offset animation; starting a new one or a drag cancels it.
     */
    private ValueAnimator mAnimator;

    public SwipeRefreshLayouts(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayout);
        // All attributes come from the RefreshLayout styleable; durations are in milliseconds and
        // default to 200 or 300.
        mRefreshEnabled = a.getBoolean(R.styleable.RefreshLayout_refresh_enabled, true);
        mLoadMoreEnabled = a.getBoolean(R.styleable.RefreshLayout_load_more_enabled, true);
        mStyle = a.getInt(R.styleable.RefreshLayout_swipe_style, STYLE_CLASSIC);
        mDragRatio = a.getFloat(R.styleable.RefreshLayout_drag_ratio, 0.5f);
        //触发距离为 0 时取头部、底部的高度
        mRefreshTriggerOffset = a.getDimensionPixelOffset(R.styleable.RefreshLayout_refresh_trigger_offset, 0);
        mLoadMoreTriggerOffset = a.getDimensionPixelOffset(R.styleable.RefreshLayout_load_more_trigger_offset, 0);
        //最大拖动距离为 0 时不限
        mRefreshFinalDragOffset = a.getDimensionPixelOffset(R.styleable.RefreshLayout_refresh_final_drag_offset, 0);
        mLoadMoreFinalDragOffset = a.getDimensionPixelOffset(R.styleable.RefreshLayout_load_more_final_drag_offset, 0);
        mSwipingToRefreshToDefaultDuration = a.getInt(R.styleable.RefreshLayout_swiping_to_refresh_to_default_scrolling_duration, 200);
        mReleaseToRefreshingDuration = a.getInt(R.styleable.RefreshLayout_release_to_refreshing_scrolling_duration, 200);
        mRefreshCompleteDelayDuration = a.getInt(R.styleable.RefreshLayout_refresh_complete_delay_duration, 300);
        mRefreshCompleteToDefaultDuration = a.getInt(R.styleable.RefreshLayout_refresh_complete_to_default_scrolling_duration, 300);
        mDefaultToRefreshingDuration = a.getInt(R.styleable.RefreshLayout_default_to_refreshing_scrolling_duration, 300);
        mSwipingToLoadMoreToDefaultDuration = a.getInt(R.styleable.RefreshLayout_swiping_to_load_more_to_default_scrolling_duration, 200);
        mReleaseToLoadingMoreDuration = a.getInt(R.styleable.RefreshLayout_release_to_loading_more_scrolling_duration, 200);
        mLoadMoreCompleteDelayDuration = a.getInt(R.styleable.RefreshLayout_load_more_complete_delay_duration, 300);
        mLoadMoreCompleteToDefaultDuration = a.getInt(R.styleable.RefreshLayout_load_more_complete_to_default_scrolling_duration, 300);
        mDefaultToLoadingMoreDuration = a.getInt(R.styleable.RefreshLayout_default_to_loading_more_scrolling_duration, 300);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTargetView = findViewById(R.id.swipe_target);
        if (mTargetView == null) {
            throw new IllegalStateException("SwipeRefreshLayouts 需要一个 id 为 swipe_target 的子 View");
        }
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_classic_header, this, false);
            // Giving the inflated view the header id keeps it findable the same way as a header
            // declared in XML.
            mHeaderView.setId(R.id.swipe_refresh_header);
            addView(mHeaderView);
        }
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.layout_classic_footer, this, false);
            mFooterView.setId(R.id.swipe_load_more_footer);
            addView(mFooterView);
        }
        // Drawing order sets the style: in ABOVE the header and footer draw over the content, in
        // BLEW and SCALE the content draws over them, and CLASSIC keeps the declared order.
        if (mStyle == STYLE_ABOVE) {
            mHeaderView.bringToFront();
            mFooterView.bringToFront();
        } else if (mStyle != STYLE_CLASSIC) {
            mTargetView.bringToFront();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * true：滑出头部并开始刷新；false：结束刷新，头部收回
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A programmatic refresh starts only from the idle state, so calls during a drag, a
            // load or a completion are ignored; ending is accepted only while refreshing.
            if (mStatus == STATUS_DEFAULT && mRefreshEnabled) {
                startRefresh(mDefaultToRefreshingDuration);
            }
        } else if (mStatus == STATUS_REFRESHING) {
            complete(STATUS_REFRESH_COMPLETE, mRefreshCompleteDelayDuration, mRefreshCompleteToDefaultDuration);
        }
    }

    /**
     * true：滑出底部并开始加载；false：结束加载，底部收回
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT && mLoadMoreEnabled) {
                startLoadMore(mDefaultToLoadingMoreDuration);
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            complete(STATUS_LOAD_MORE_COMPLETE, mLoadMoreCompleteDelayDuration, mLoadMoreCompleteToDefaultDuration);
        }
    }

    /**
     * Status is set before animating and before the listener runs, so a listener that calls
     * setRefreshing(false) right away goes straight to completion.
     */
    private void startRefresh(int duration) {
        setStatus(STATUS_REFRESHING);
        animateOffsetTo(refreshTrigger(), duration, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore(int duration) {
        setStatus(STATUS_LOADING_MORE);
        // Load more uses a negative offset, so the content moves up by the footer trigger
        // distance.
        animateOffsetTo(-loadMoreTrigger(), duration, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    //显示完成状态，停留 delay 毫秒后收回
    private void complete(int status, int delay, final int duration) {
        // The complete status holds through the delay and the return animation, and switches to
        // default only when that animation ends uncancelled, so new drags and setRefreshing(true)
        // are ignored meanwhile.
        setStatus(status);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOffsetTo(0, duration, new Runnable() {
                    @Override
                    public void run() {
                        setStatus(STATUS_DEFAULT);
                    }
                });
            }
        }, delay);
    }

    private int refreshTrigger() {
        // When no trigger is set and the header hasn't been measured yet, as with
        // setRefreshing(true) before the first layout, it is measured unbounded here so its
        // natural height can be used.
        if (mRefreshTriggerOffset <= 0 && mHeaderView.getMeasuredHeight() == 0) {
            measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshTriggerOffset > 0 ? mRefreshTriggerOffset : mHeaderView.getMeasuredHeight();
    }

    private int loadMoreTrigger() {
        return mLoadMoreTriggerOffset > 0 ? mLoadMoreTriggerOffset : mFooterView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content exactly fills this layout minus padding, while the header and footer take
        // their own measured heights.
        mTargetView.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();

        // In ABOVE the content stays put; the other styles shift it by the offset.
        int targetTop = top + (mStyle == STYLE_ABOVE ? 0 : mOffset);
        mTargetView.layout(left, targetTop, left + mTargetView.getMeasuredWidth(), targetTop + mTargetView.getMeasuredHeight());

        int headerHeight = mHeaderView.getMeasuredHeight();
        int headerTop;
        if (mStyle == STYLE_BLEW) {
            headerTop = top;
        } else if (mStyle == STYLE_SCALE) {
            // Example with offset 120 and header height 80: CLASSIC and ABOVE put the header top
            // at top+40, so its bottom meets the pulled content; SCALE centres it in the gap at
            // top+20; BLEW pins it at the top.
            headerTop = top + (mOffset - headerHeight) / 2;
        } else {
            headerTop = top + mOffset - headerHeight;
        }
        mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + headerHeight);
        // Hiding the header whenever the offset isn't positive keeps it from showing under the
        // content in styles that pin it in place.
        mHeaderView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);

        int footerHeight = mFooterView.getMeasuredHeight();
        int footerTop;
        if (mStyle == STYLE_BLEW) {
            footerTop = bottom - footerHeight;
        } else if (mStyle == STYLE_SCALE) {
            // The footer mirrors this with a negative offset: at offset -120 and height 80,
            // CLASSIC puts its top at bottom-120 and SCALE at bottom-100.
            footerTop = bottom + (mOffset - footerHeight) / 2;
        } else {
            footerTop = bottom + mOffset;
        }
        mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + footerHeight);
        mFooterView.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // Children are repositioned directly rather than through a layout request, and invalidate
        // redraws them.
        layoutChildren();
        invalidate();
    }

    private void animateOffsetTo(int to, int duration, final Runnable end) {
        if (mAnimator != null) {
            // Cancelling first keeps only one animation driving the offset.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag keeps a
            // cancelled animation from running its end action.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // end jumps the animation to its final value and, since it wasn't cancelled, runs its
            // end action, so a pending completion still returns the status to default.
            mAnimator.end();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Intercepting starts only once startSwiping accepts a move, so taps and ordinary
                // scrolls stay with the child.
                mInitDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startSwiping(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // In the idle state, moves that don't start a drag are consumed without effect.
                if (mStatus == STATUS_DEFAULT && !startSwiping(y)) {
                    return true;
                }
                // While refreshing or loading, neither branch below matches, so the offset stays
                // fixed and only mLastY advances.
                int offset = mOffset + (int) ((y - mLastY) * mDragRatio);
                mLastY = y;
                if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH) {
                    // The refresh offset is held between 0 and the final drag limit, and crossing
                    // the trigger distance flips between the swiping and release states; with a
                    // trigger of 80, offset 79 is swiping and 80 is release.
                    offset = Math.max(0, offset);
                    if (mRefreshFinalDragOffset > 0) {
                        offset = Math.min(offset, mRefreshFinalDragOffset);
                    }
                    setStatus(offset >= refreshTrigger() ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH);
                    setOffset(offset);
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE || mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
                    // Load more mirrors this on negative offsets, comparing the trigger with the
                    // offset's magnitude.
                    offset = Math.min(0, offset);
                    if (mLoadMoreFinalDragOffset > 0) {
                        offset = Math.max(offset, -mLoadMoreFinalDragOffset);
                    }
                    setStatus(-offset >= loadMoreTrigger() ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE);
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                //手势被取消时不刷新、不加载，直接收回
                if (mStatus == STATUS_RELEASE_TO_REFRESH) {
                    setStatus(STATUS_SWIPING_TO_REFRESH);
                } else if (mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
                    setStatus(STATUS_SWIPING_TO_LOAD_MORE);
                }
                release();
                return true;
            case MotionEvent.ACTION_UP:
                // Up ends a drag through release; in other states release does nothing.
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 手指从按下处移动超过 touchSlop，且内容已到顶（下拉）或到底（上拉）时开始拖动
     */
    private boolean startSwiping(float y) {
        if (mStatus != STATUS_DEFAULT) {
            // Outside idle, only an active drag continues; while refreshing, loading or
            // completing, the gesture is left to the child.
            return mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_RELEASE_TO_REFRESH
                    || mStatus == STATUS_SWIPING_TO_LOAD_MORE || mStatus == STATUS_RELEASE_TO_LOAD_MORE;
        }
        float dy = y - mInitDownY;
        // dy must exceed the slop: downward drags need refresh enabled and content unable to
        // scroll up, upward drags need load more enabled and content unable to scroll down.
        if (dy > mTouchSlop && mRefreshEnabled && !ViewUtils.canChildScrollUp(mTargetView)) {
            setStatus(STATUS_SWIPING_TO_REFRESH);
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !ViewUtils.canChildScrollDown(mTargetView)) {
            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
        } else {
            return false;
        }
        // A drag that starts cancels the animation still returning the offset, so it continues
        // from wherever the offset stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // mLastY is reset to the current y so the slop distance isn't added to the offset.
        mLastY = y;
        return true;
    }

    //松手：超过触发距离开始刷新或加载，否则收回
    private void release() {
        switch (mStatus) {
            // Past the trigger, the working state starts from the current offset and animates to
            // the trigger distance.
            case STATUS_RELEASE_TO_REFRESH:
                startRefresh(mReleaseToRefreshingDuration);
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                startLoadMore(mReleaseToLoadingMoreDuration);
                break;
            case STATUS_SWIPING_TO_REFRESH:
                // Short of the trigger, the status returns to default at once and the offset
                // animates back to 0.
                setStatus(STATUS_DEFAULT);
                animateOffsetTo(0, mSwipingToRefreshToDefaultDuration, null);
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                setStatus(STATUS_DEFAULT);
                animateOffsetTo(0, mSwipingToLoadMoreToDefaultDuration, null);
                break;
        }
    }

    //按状态更新头部、底部的箭头、进度、完成图标和文字
    private void setStatus(int status) {
        // Repeated moves set the same status; returning early keeps the arrow animation from
        // restarting on every event.
        if (status == mStatus) {
            return;
        }
        int old = mStatus;
        mStatus = status;
        switch (status) {
            case STATUS_SWIPING_TO_REFRESH:
                showState(mHeaderView, R.id.tvRefresh, R.string.refresh_pull, false, false);
                // The arrow rotates back down only when coming from the release state, not on the
                // first entry into swiping.
                if (old == STATUS_RELEASE_TO_REFRESH) {
                    rotateArrow(mHeaderView, R.anim.rotate_down);
                }
                break;
            case STATUS_RELEASE_TO_REFRESH:
                showState(mHeaderView, R.id.tvRefresh, R.string.refresh_let, false, false);
                rotateArrow(mHeaderView, R.anim.rotate_up);
                break;
            case STATUS_REFRESHING:
                showState(mHeaderView, R.id.tvRefresh, R.string.refresh_ing, true, false);
                break;
            case STATUS_REFRESH_COMPLETE:
                showState(mHeaderView, R.id.tvRefresh, R.string.refresh_pull, false, true);
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                showState(mFooterView, R.id.tvLoadMore, R.string.loading_pull, false, false);
                if (old == STATUS_RELEASE_TO_LOAD_MORE) {
                    rotateArrow(mFooterView, R.anim.rotate_down);
                }
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                showState(mFooterView, R.id.tvLoadMore, R.string.loading_let, false, false);
                rotateArrow(mFooterView, R.anim.rotate_up);
                break;
            case STATUS_LOADING_MORE:
                showState(mFooterView, R.id.tvLoadMore, R.string.load_ing, true, false);
                break;
            case STATUS_LOAD_MORE_COMPLETE:
                showState(mFooterView, R.id.tvLoadMore, R.string.loading_pull, false, true);
                break;
        }
    }

    /**
     * Header and footer views may lack any of the text, arrow, progress or success views; each is
     * updated only if found, so custom layouts can omit them.
     */
    private void showState(View view, int textId, int text, boolean loading, boolean success) {
        TextView tv = (TextView) view.findViewById(textId);
        if (tv != null) {
            tv.setText(text);
        }
        View arrow = view.findViewById(R.id.ivArrow);
        if (arrow != null) {
            arrow.clearAnimation();
            // clearAnimation stops an arrow rotation before a new state is shown; the arrow hides
            // while loading or showing success.
            arrow.setVisibility(loading || success ? GONE : VISIBLE);
        }
        View progress = view.findViewById(R.id.progressbar);
        if (progress != null) {
            progress.setVisibility(loading ? VISIBLE : GONE);
        }
        View ok = view.findViewById(R.id.ivSuccess);
        if (ok != null) {
            ok.setVisibility(success ? VISIBLE : GONE);
        }
    }

    private void rotateArrow(View view, int anim) {
        View arrow = view.findViewById(R.id.ivArrow);
        if (arrow != null) {
            // The rotation animation is loaded from the given resource each time it starts.
            arrow.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
        }
    }
}
