package com.zaltaren.mobile.bean;

/**
 * 我的申请中的一条（hundredsLoan/getCreditCompanyListByUser）
 */
public class ApplyFor {
    private String companyLogo;
    private String productName;
    private String companySimpleName;
    private String amount;
    private String duration;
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

    public String getAmount() {
        return amount;
    }

    public String getDuration() {
        return duration;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
