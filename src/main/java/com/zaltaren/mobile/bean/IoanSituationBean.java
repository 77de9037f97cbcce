/*
 * Result of the apply-on-behalf status check. existFlag is a primitive int, so a reply without it
 * reads 0, the same as not applied, and the phone, name and sum then stay null.
 */
package com.zaltaren.mobile.bean;

/**
 * 代申请状态（applyLoan/othersApplyStatus）：existFlag 0 未申请，1 已申请（带回已提交的信息）
 */
public class IoanSituationBean extends ApiResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int existFlag;
        private String phone;
        private String customerName;
        private String applySum;

        public int getExistFlag() {
            return existFlag;
        }

        public String getPhone() {
            return phone;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getApplySum() {
            return applySum;
        }
    }
}
