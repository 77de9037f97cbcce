/*
 * Carries an officer string and a list of companies as the result of an ApiResponse. The list
 * reuses the Company type nested in CreditProductResponse.CreditProductList, so both replies share
 * one shape for a company entry.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class GetOfficeInfoResponse extends ApiResponse {
    private OfficeInfo result;

    public OfficeInfo getResult() {
        return result;
    }

    public void setResult(OfficeInfo result) {
        this.result = result;
    }

    /**
     * OfficeInfo is a non-static inner class, bound to an enclosing GetOfficeInfoResponse.
     */
    public class OfficeInfo {
        private String officer;
        private List<CreditProductResponse.CreditProductList.Company> creditCompanyList;

        public String getOfficer() {
            return officer;
        }

        public void setOfficer(String officer) {
            this.officer = officer;
        }

        public List<CreditProductResponse.CreditProductList.Company> getCreditCompanyList() {
            return creditCompanyList;
        }

        public void setCreditCompanyList(List<CreditProductResponse.CreditProductList.Company> creditCompanyList) {
            this.creditCompanyList = creditCompanyList;
        }
    }
}
