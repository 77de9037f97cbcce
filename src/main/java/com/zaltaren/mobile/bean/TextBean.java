/*
 * Wraps a nested ResultBean holding a product application's commit status, customer name and apply
 * detail id, all as strings, so status checks compare text rather than numbers.
 */
package com.zaltaren.mobile.bean;

/**
 * 产品申请状态（applyLoan/productApplyStatus）：commitStatus "1" 表示已申请
 */
public class TextBean extends ApiResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String commitStatus;
        private String customerName;
        private String applyDetailId;

        public String getCommitStatus() {
            return commitStatus;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getApplyDetailId() {
            return applyDetailId;
        }
    }
}
