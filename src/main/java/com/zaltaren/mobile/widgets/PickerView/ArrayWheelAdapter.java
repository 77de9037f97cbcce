/*
 * WheelAdapter over a List that returns items by position; a null list counts as empty, and
 * out-of-range positions give null instead of throwing.
 */
package com.zaltaren.mobile.widgets.PickerView;

import java.util.List;

/**
 * 列表数据的滚轮适配器，滚轮显示每项的 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }
}
