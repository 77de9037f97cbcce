/*
 * An investment product with id, title, numeric rate, status, duration and a nested loanRequest.
 * loanRequest carries the product key and, inside investRule, the minimum investment amount.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;

/**
 * 投资产品（标的）
 */
public class Loan_itou {
    private String id;
    private String title;
    /**
     * 年化收益率 × 100，850 即 8.50%
     */
    private double rate;
    /**
     * OPENED、SCHEDULED、FINISHED、SETTLED、CLEARED、ARCHIVED、OVERDUE、BREACH
     */
    private String status;
    private Duration duration;
    private LoanRequest loanRequest;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getRate() {
        return rate;
    }

    /**
     * status is a plain string, so a value outside the listed set is kept as sent, and a null
     * status is possible.
     */
    public String getStatus() {
        return status;
    }

    public Duration getDuration() {
        return duration;
    }

    public LoanRequest getLoanRequest() {
        return loanRequest;
    }

    public static class LoanRequest {
        //产品标识，如 FUDAI
        private String productKey;
        private InvestRule investRule;

        public String getProductKey() {
            return productKey;
        }

        public InvestRule getInvestRule() {
            // investRule, and its minAmount, are null when absent; check each step before reaching
            // getMinAmount.
            return investRule;
        }
    }

    public static class InvestRule {
        //起投金额
        private BigDecimal minAmount;

        public BigDecimal getMinAmount() {
            return minAmount;
        }
    }
}
