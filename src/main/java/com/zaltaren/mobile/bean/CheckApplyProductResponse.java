/*
 * Extending ApiResponse gives a reply two codes, the inherited int code and the string result.code
 * checked against "0000"; they are separate fields.
 */
package com.zaltaren.mobile.bean;

/**
 * 产品申请检查与提交的返回：result.code 为 "0000" 表示可以申请（或申请成功），否则 message 说明原因
 */
public class CheckApplyProductResponse extends ApiResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
