/*
 * Home-page product with id, title, rate, duration and the product key nested in loanRequest. rate
 * stays a string, so showing it as a percentage needs parsing and a division by 100 first.
 */
package com.zaltaren.mobile.bean;

/**
 * 首页产品（/protocolh5/productList）
 */
public class Loan {
    private String id;
    private String title;
    /**
     * 年化收益率 × 100 的整数文本，"850" 即 8.50%
     */
    private String rate;
    private Duration duration;
    private LoanRequest loanRequest;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public Duration getDuration() {
        return duration;
    }

    public LoanRequest getLoanRequest() {
        return loanRequest;
    }

    /**
     * This LoanRequest holds only productKey; Loan_itou declares its own LoanRequest, which adds
     * investRule.
     */
    public static class LoanRequest {
        private String productKey;

        public String getProductKey() {
            return productKey;
        }
    }
}
