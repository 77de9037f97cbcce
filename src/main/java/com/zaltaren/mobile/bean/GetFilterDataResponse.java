/*
 * Filter options for the loan market. result holds two lists, profession options and lender-type
 * options, each item an id and name pair. The two item classes have identical fields but are
 * separate types, so a list of one cannot be passed where the other is expected.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 贷款筛选项（hundredsLoan/getFilterData）：职业与放款机构类型
 */
public class GetFilterDataResponse extends ApiResponse {
    private FilterData result;

    public FilterData getResult() {
        return result;
    }

    public static class FilterData {
        /**
         * Either list is null if the reply omits it; nothing here substitutes an empty list.
         */
        private List<ProfessionInfo> professionInfoList;
        private List<CompanyTypeInfo> companyTypeInfoList;

        public List<ProfessionInfo> getProfessionInfoList() {
            return professionInfoList;
        }

        public List<CompanyTypeInfo> getCompanyTypeInfoList() {
            return companyTypeInfoList;
        }

        public static class ProfessionInfo {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class CompanyTypeInfo {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
