/*
 * Preset builder that fills in a fixed title and message; later setTitle or setMessage calls still
 * replace them.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;

/**
 * 放弃认证的确认框：样式同删除成员的确认框，文字固定
 */
public class IdentifiDialog {

    public static class Builder extends CustomRemoveMemberDialog.Builder {

        public Builder(Activity context) {
            super(context);
            setTitle("提示");
            setMessage("确定放弃业主认证吗？");
        }
    }
}
