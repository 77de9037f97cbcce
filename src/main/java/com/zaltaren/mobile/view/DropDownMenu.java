/*
 * Builds a tab-strip filter menu in code: a row of equal-width tabs, a divider, and a FrameLayout
 * that stacks the content, a mask and the popup container. Tabs and popups are matched by index,
 * because both are added in list order. currentTab holds the shared state: switchMenu opens one
 * popup and marks its tab selected, closeMenu undoes both and hides the mask, and setTabText and
 * isShowing read it.
 */
package com.zaltaren.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaren.mobile.R;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的菜单，再点一次或点阴影处收起
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;   //标签栏
    private FrameLayout popupMenuViews; //菜单容器
    private View maskView;              //半透明阴影
    /**
     * currentTab is an index into both the tabMenuView children and the popupMenuViews children,
     * which line up because both are built from the lists in the same order.
     */
    private int currentTab = -1;        //展开的标签，-1 表示收起

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param tabTexts   标签文字
     * @param popupViews 每个标签对应的菜单，与 tabTexts 一一对应
     * @param contentView 菜单下面的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Equal sizes keep every tab index valid in popupMenuViews, which switchMenu relies on
        // when it walks both at once.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts 与 popupViews 的数量必须相同");
        }
        // Clearing the old children lets a second call rebuild the menu instead of adding a second
        // set of tabs.
        removeAllViews();
        tabMenuView = new LinearLayout(getContext());
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.white));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The tab text color comes from a color state list, so it can change with the selected
            // state that switchMenu and closeMenu set.
            tab.setTextColor(getResources().getColorStateList(R.color.invest_check_text));
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, three tabs each
            // take a third of the row.
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The row height is 44 dp converted to pixels; at a density of 3.0 it is 132 px.
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * getResources().getDisplayMetrics().density)));

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.divider));
        // The divider is 1 raw pixel high, not 1 dp, so it stays a hairline on any density.
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout container = new FrameLayout(getContext());
        // Later children of a FrameLayout draw on top of earlier ones, so the order content, mask,
        // popups puts an open popup above the mask and the mask above the content.
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.upload_bg));
        // The mask starts hidden and is shown only while a popup is open; tapping it closes the
        // menu.
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            // Every popup starts hidden, and switchMenu shows only the one at the chosen index.
            popup.setVisibility(GONE);
            // With wrap-content height, a popup covers only the top of the content, and the mask
            // shows below it.
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the container fill all the height left under the tab row
        // and divider.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    //点击展开的标签收起菜单，否则展开该标签的菜单
    private void switchMenu(int position) {
        // Tapping the tab that is already open closes the menu instead of reopening it.
        if (position == currentTab) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            // Switching straight from one open tab to another deselects the old tab and hides its
            // popup in this same pass, without going through closeMenu.
            tabMenuView.getChildAt(i).setSelected(i == position);
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = position;
    }

    //修改展开的标签的文字
    public void setTabText(String text) {
        // Does nothing while the menu is closed, because no tab is selected to rename.
        if (currentTab != -1) {
            ((TextView) tabMenuView.getChildAt(currentTab)).setText(text);
        }
    }

    /**
     * Public so that a caller can close the menu after an item in a popup is picked; it does
     * nothing when the menu is already closed.
     */
    public void closeMenu() {
        if (currentTab != -1) {
            tabMenuView.getChildAt(currentTab).setSelected(false);
            popupMenuViews.getChildAt(currentTab).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTab = -1;
        }
    }

    /**
     * The menu is open exactly when currentTab holds a tab index rather than -1.
     */
    public boolean isShowing() {
        return currentTab != -1;
    }
}
