/*
 * One application in the user's list: the lender's logo and short name, the product, and the
 * amount, duration and time applied for, all kept as strings exactly as received.
 */
package com.zaltaren.mobile.bean;

/**
 * 我的申请中的一条（hundredsLoan/getCreditCompanyListByUser）
 */
public class ApplyFor {
    private String companyLogo;
    private String productName;
    private String companySimpleName;
    private String applyAmount;
    private String applyDuration;
    private String applyTime;

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getProductName() {
        return productName;
    }

    public String getCompanySimpleName() {
        return companySimpleName;
    }

    /**
     * Exposes applyAmount under the shorter name getAmount; getDuration likewise returns
     * applyDuration.
     */
    public String getAmount() {
        return applyAmount;
    }

    public String getDuration() {
        return applyDuration;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
