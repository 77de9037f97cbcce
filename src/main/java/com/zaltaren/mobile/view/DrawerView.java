/*
 * Toggle panel built on FrameLayout. start() flips its visibility: opening fades it in over 250
 * ms, while closing hides it at once with no animation. The OnDissMissListener is called only when
 * the panel closes.
 */
package com.zaltaren.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * 筛选、选择用的抽屉：半透明遮罩上放内容面板，start() 打开或收起。
 * 收起时为 GONE，并通知 OnDissMissListener；点遮罩（面板以外）也会收起
 */
public class DrawerView extends FrameLayout {

    private static final int ANIM_DURATION = 250;
    private OnDissMissListener onDissMissListener;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps reach this listener when no child handles them, so the content panel must be
        // clickable itself, or a tap on it will close the drawer too.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    //打开或收起
    public void start() {
        // GONE and INVISIBLE both count as closed, so from either state the next call opens the
        // drawer.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onDissMissListener != null) {
                onDissMissListener.onDisMiss();
            }
        } else {
            setVisibility(VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(ANIM_DURATION);
            startAnimation(animation);
        }
    }

    public void setOnDissMissListener(OnDissMissListener onDissMissListener) {
        this.onDissMissListener = onDissMissListener;
    }

    public interface OnDissMissListener {
        void onDisMiss();
    }
}
