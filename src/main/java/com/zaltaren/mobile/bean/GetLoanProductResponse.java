/*
 * Carries a list of loan products as the result of an ApiResponse. LoanProduct is a plain holder
 * with getters and setters and no checks. LoanProductByCompanyIdResponse and
 * LoanProductDetailResponse also reuse it as their element or result type, so a field added here
 * shows up in all three replies. Money values are BigDecimal, durations and counts are int, and
 * the rate and descriptions are free text.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 贷款产品列表
 */
public class GetLoanProductResponse extends ApiResponse {
    /**
     * This list is null until set, and an empty list and a null list are different states that
     * callers must handle separately.
     */
    private List<LoanProduct> result;

    public List<LoanProduct> getResult() {
        return result;
    }

    public void setResult(List<LoanProduct> result) {
        this.result = result;
    }

    /**
     * LoanProduct is a non-static inner class, so each instance holds a reference to an enclosing
     * GetLoanProductResponse, even when it is used by the other response classes.
     */
    public class LoanProduct {
        /**
         * 贷款金额下限
         */
        private BigDecimal amountMin;
        /**
         * 贷款金额上限
         */
        private BigDecimal amountMax;
        /**
         * 申请需要提供的材料
         */
        private String material;
        /**
         * 申请条件说明
         */
        private String applyCondition;
        /**
         * 费率
         */
        private String rate;
        /**
         * 贷款期限下限
         */
        private int minCreditDuration;
        /**
         * 贷款期限上限
         */
        private int maxCreditDuration;
        /**
         * 产品名展示名
         */
        private String productName;
        /**
         * feeMonth is a BigDecimal while rate is a string, so only feeMonth can be used in
         * arithmetic without parsing.
         */
        private BigDecimal feeMonth;
        private String companyLogo;
        /**
         * This is an int counter, so it reads 0 when never set.
         */
        private int totalApplyCustomer;
        /**
         * This is a product-level code, separate from any status of the enclosing response.
         */
        private int code;
        /**
         * 产品类型
         */
        private String productType;
        /**
         * Like the credit durations, this is an int, so an absent value reads as 0 rather than
         * null.
         */
        private int loanGetDuration;
        private int id;
        private String companySimpleName;
        /**
         * creditDescription and rateDescription are plain text. rateDescription is not derived
         * from rate or feeMonth.
         */
        private String creditDescription;
        private String rateDescription;

        public String getRateDescription() {
            return rateDescription;
        }

        public void setRateDescription(String rateDescription) {
            this.rateDescription = rateDescription;
        }



        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public BigDecimal getAmountMin() {
            return amountMin;
        }

        /**
         * Stores the reference as given. BigDecimal is immutable, so the caller cannot later
         * change the stored amount through it.
         */
        public void setAmountMin(BigDecimal amountMin) {
            this.amountMin = amountMin;
        }

        public BigDecimal getAmountMax() {
            return amountMax;
        }

        public void setAmountMax(BigDecimal amountMax) {
            this.amountMax = amountMax;
        }

        public int getLoanGetDuration() {
            return loanGetDuration;
        }

        public void setLoanGetDuration(int loanGetDuration) {
            this.loanGetDuration = loanGetDuration;
        }

        public BigDecimal getFeeMonth() {
            return feeMonth;
        }

        public void setFeeMonth(BigDecimal feeMonth) {
            this.feeMonth = feeMonth;
        }

        /**
         * No check keeps minCreditDuration at or below maxCreditDuration. For example, setting the
         * minimum to 12 and the maximum to 6 stores both values as given.
         */
        public int getMinCreditDuration() {
            return minCreditDuration;
        }

        public void setMinCreditDuration(int minCreditDuration) {
            this.minCreditDuration = minCreditDuration;
        }

        public int getMaxCreditDuration() {
            return maxCreditDuration;
        }

        public void setMaxCreditDuration(int maxCreditDuration) {
            this.maxCreditDuration = maxCreditDuration;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getApplyCondition() {
            return applyCondition;
        }

        public void setApplyCondition(String applyCondition) {
            this.applyCondition = applyCondition;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public int getTotalApplyCustomer() {
            return totalApplyCustomer;
        }

        public void setTotalApplyCustomer(int totalApplyCustomer) {
            this.totalApplyCustomer = totalApplyCustomer;
        }

        public String getCompanySimpleName() {
            return companySimpleName;
        }

        public void setCompanySimpleName(String companySimpleName) {
            this.companySimpleName = companySimpleName;
        }

        public String getCreditDescription() {
            return creditDescription;
        }

        public void setCreditDescription(String creditDescription) {
            this.creditDescription = creditDescription;
        }
    }
}
