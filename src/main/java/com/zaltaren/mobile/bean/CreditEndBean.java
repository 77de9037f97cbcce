/*
 * Household credit with total, used and available quota as BigDecimal, so exact decimal values
 * survive and an absent field reads null; nothing here checks that used plus available equals
 * total.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;

/**
 * 家庭授信额度：总额度、已用额度、可用额度
 */
public class CreditEndBean extends ApiResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private BigDecimal totalAmount;
        private BigDecimal usedQuota;
        private BigDecimal availableQuota;

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public BigDecimal getUsedQuota() {
            return usedQuota;
        }

        public BigDecimal getAvailableQuota() {
            return availableQuota;
        }
    }
}
