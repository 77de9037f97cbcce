/*
 * result is a primitive int, so an absent value reads 0, not success.
 */
package com.zaltaren.mobile.bean;

/**
 * 代申请提交的返回：result 为 1 表示申请成功
 */
public class ResultBean extends ApiResponse {
    private int result;

    public int getResult() {
        return result;
    }
}
