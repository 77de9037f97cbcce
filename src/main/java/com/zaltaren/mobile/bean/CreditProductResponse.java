/*
 * Lists the loan products a credit clerk has joined. result carries totalSize and an info list;
 * each CreditProductInfo gives id, name, type, amount range, duration range, monthly fee and
 * target group. Amounts are BigDecimal while durations, fee and type stay strings, so any numeric
 * use of them needs parsing first.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 信贷员入驻的信贷产品
 */
public class CreditProductResponse extends ApiResponse {
    private CreditProductList result;

    public CreditProductList getResult() {
        return result;
    }

    public static class CreditProductList {
        /**
         * totalSize is its own field, read independently of info, so it need not match
         * info.size().
         */
        private int totalSize;
        private List<CreditProductInfo> info;

        public int getTotalSize() {
            return totalSize;
        }

        public List<CreditProductInfo> getInfo() {
            return info;
        }

        public static class CreditProductInfo {
            private String productId;
            private String productName;
            private String productType;//"0" 无抵押
            /**
             * The amount bounds are BigDecimal and null when absent; compare them with compareTo,
             * not equals, since 1.0 and 1.00 differ under equals.
             */
            private BigDecimal minAmount;
            private BigDecimal maxAmount;
            /**
             * The duration bounds are strings; compare them as numbers only after parsing, because
             * as text "12" sorts before "6".
             */
            private String minDuration;
            private String maxDuration;
            private String monthFee;//月费率
            private String professionName;//服务人群

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductType() {
                return productType;
            }

            public BigDecimal getMinAmount() {
                return minAmount;
            }

            public BigDecimal getMaxAmount() {
                return maxAmount;
            }

            public String getMinDuration() {
                return minDuration;
            }

            public String getMaxDuration() {
                return maxDuration;
            }

            public String getMonthFee() {
                return monthFee;
            }

            public String getProfessionName() {
                return professionName;
            }
        }

        //信贷公司
        public static class Company {
            private String companyName;

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
