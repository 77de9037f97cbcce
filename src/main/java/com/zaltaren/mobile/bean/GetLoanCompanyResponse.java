/*
 * Loan-market lender list. result gives a company count, a product count and creditCompanyLsit;
 * each lender has an int id, short name, slogan, logo, product count and applicant count. The
 * counts are primitive ints, so a missing value reads 0.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 小贷超市的贷款公司列表（hundredsLoan/creditCompanyList）
 */
public class GetLoanCompanyResponse extends ApiResponse {
    private LoanCompany result;

    public LoanCompany getResult() {
        return result;
    }

    public static class LoanCompany {
        /**
         * companyNumber and productSize are sent separately from the list, so they need not match
         * creditCompanyLsit.size().
         */
        private int companyNumber;
        private int productSize;
        //字段名与服务端一致
        private List<LoanCompanyInfo> creditCompanyLsit;

        public int getCompanyNumber() {
            return companyNumber;
        }

        public int getProductSize() {
            return productSize;
        }

        public List<LoanCompanyInfo> getCreditCompanyLsit() {
            return creditCompanyLsit;
        }

        public static class LoanCompanyInfo {
            /**
             * id is an int here, unlike the string ids of most other beans in this package.
             */
            private int id;
            private String simpleName;
            private String slogan;
            private String logo;
            private int totalProduct;
            private int totalApplyCustomer;

            public int getId() {
                return id;
            }

            public String getSimpleName() {
                return simpleName;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getLogo() {
                return logo;
            }

            public int getTotalProduct() {
                return totalProduct;
            }

            public int getTotalApplyCustomer() {
                return totalApplyCustomer;
            }
        }
    }
}
