/*
 * Carries three string flags as the result of an ApiResponse. The result and each flag are public
 * fields that also have getters and setters, so callers can read or write either way with the same
 * effect.
 */
package com.zaltaren.mobile.bean;

public class ConFig extends ApiResponse {
    public Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        /**
         * The flags are text, not booleans, so any test on them is a string comparison.
         */
        public String product_flag;
        public String loan_flag;
        public String android_zt_flag;

        public String getProduct_flag() {
            return product_flag;
        }

        public void setProduct_flag(String product_flag) {
            this.product_flag = product_flag;
        }

        public String getLoan_flag() {
            return loan_flag;
        }

        public void setLoan_flag(String loan_flag) {
            this.loan_flag = loan_flag;
        }

        public String getAndroid_zt_flag() {
            return android_zt_flag;
        }

        public void setAndroid_zt_flag(String android_zt_flag) {
            this.android_zt_flag = android_zt_flag;
        }
    }
}
