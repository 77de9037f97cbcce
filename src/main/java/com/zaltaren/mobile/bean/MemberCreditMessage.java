/*
 * Credit a family member holds from the owner: total and available quota as BigDecimal, plus the
 * owner's name, all inside one result that is null when absent.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;

/**
 * 成员从业主处获得的授信额度
 */
public class MemberCreditMessage {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private BigDecimal totalAmount;
        private BigDecimal availableQuota;
        private String ownerName;

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public BigDecimal getAvailableQuota() {
            return availableQuota;
        }

        public String getOwnerName() {
            return ownerName;
        }
    }
}
