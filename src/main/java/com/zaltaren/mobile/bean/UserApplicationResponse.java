/*
 * Models a list of loan applications: result holds a total count and the entries of this response.
 * Each entry carries product, requested amount, applicant name and mobile, term, monthly payment
 * and education. Amount and term are strings while the monthly payment is a BigDecimal, so
 * arithmetic on the first two needs parsing first.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 用户向信贷员发起的贷款申请
 */
public class UserApplicationResponse extends ApiResponse {
    private UserApplicationList result;

    public UserApplicationList getResult() {
        return result;
    }

    public static class UserApplicationList {
        /**
         * Total reported by the response, kept apart from info, so code should not assume it
         * equals info.size().
         */
        private int totalSize;
        /**
         * Null unless filled, so check before iterating.
         */
        private List<UserApplicationInfo> info;

        public int getTotalSize() {
            return totalSize;
        }

        public List<UserApplicationInfo> getInfo() {
            return info;
        }

        public static class UserApplicationInfo {
            private String productId;
            private String applyAmount;//申请额度
            private String userName;
            private String userMobile;
            private String applyDuration;//申请期限（月）
            private BigDecimal monthPayAmount;//月还款
            private String educationDegree;

            public String getProductId() {
                return productId;
            }

            public String getApplyAmount() {
                return applyAmount;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserMobile() {
                return userMobile;
            }

            public String getApplyDuration() {
                return applyDuration;
            }

            /**
             * BigDecimal keeps the payment exact; compare with compareTo rather than equals, since
             * equals also checks scale, e.g. 1.0 and 1.00 are not equal.
             */
            public BigDecimal getMonthPayAmount() {
                return monthPayAmount;
            }

            public String getEducationDegree() {
                return educationDegree;
            }
        }
    }
}
