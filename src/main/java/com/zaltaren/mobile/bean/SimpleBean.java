/*
 * Holds an integer result alongside the fields inherited from ApiResponse; with no setter, result
 * reads 0 until it is filled from outside this class.
 */
package com.zaltaren.mobile.bean;

/**
 * result 为整数的返回，如提交贷款申请（大于 0 表示成功）
 */
public class SimpleBean extends ApiResponse {
    private int result;

    public int getResult() {
        return result;
    }
}
