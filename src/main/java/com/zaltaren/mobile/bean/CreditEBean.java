/*
 * Household credit amounts read as primitive doubles, so a missing total or available quota reads
 * 0.0 rather than null, and amounts are binary floating point, not exact decimals.
 */
package com.zaltaren.mobile.bean;

/**
 * 家庭授信额度(getfamilycredit.ajax)：总额度与可用额度
 */
public class CreditEBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private double totalAmount;
        private double availableQuota;

        public double getTotalAmount() {
            return totalAmount;
        }

        public double getAvailableQuota() {
            return availableQuota;
        }
    }
}
