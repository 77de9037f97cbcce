/*
 * Carries one company together with its product list as the result of an ApiResponse. The list
 * reuses GetLoanProductResponse.LoanProduct, and the company uses
 * GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo. Changes to either of those types therefore
 * change this reply too.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class LoanProductByCompanyIdResponse extends ApiResponse {
    private LoanCompanyResult result;

    public LoanCompanyResult getResult() {
        return result;
    }

    public void setResult(LoanCompanyResult result) {
        this.result = result;
    }

    /**
     * LoanCompanyResult is a non-static inner class tied to an enclosing response instance.
     */
    public class LoanCompanyResult {
        private List<GetLoanProductResponse.LoanProduct> productInfo;
        private GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo companyInfo;

        public List<GetLoanProductResponse.LoanProduct> getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(List<GetLoanProductResponse.LoanProduct> productInfo) {
            this.productInfo = productInfo;
        }

        public GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo companyInfo) {
            this.companyInfo = companyInfo;
        }
    }
}
