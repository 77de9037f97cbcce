/*
 * Carries a single GetLoanProductResponse.LoanProduct as the result, the same shape used for each
 * entry of the product list.
 */
package com.zaltaren.mobile.bean;

public class LoanProductDetailResponse extends ApiResponse {
    private GetLoanProductResponse.LoanProduct result;

    public GetLoanProductResponse.LoanProduct getResult() {
        return result;
    }

    public void setResult(GetLoanProductResponse.LoanProduct result) {
        this.result = result;
    }
}
