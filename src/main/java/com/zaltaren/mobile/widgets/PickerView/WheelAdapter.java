/*
 * Data source for a wheel: an item count and the item at a position.
 */
package com.zaltaren.mobile.widgets.PickerView;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);
}
