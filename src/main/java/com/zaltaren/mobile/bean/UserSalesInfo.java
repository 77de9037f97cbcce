/*
 * Unwraps the manager number bound to the user from result.salesNo; result and salesNo both stay
 * null when not filled.
 */
package com.zaltaren.mobile.bean;

/**
 * 用户绑定的客户经理号
 */
public class UserSalesInfo extends ApiResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String salesNo;

        public String getSalesNo() {
            return salesNo;
        }
    }
}
