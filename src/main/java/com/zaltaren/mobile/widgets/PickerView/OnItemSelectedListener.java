/*
 * Callback that receives the index a wheel settled on.
 */
package com.zaltaren.mobile.widgets.PickerView;

/**
 * 滚轮停下后选中的位置
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
