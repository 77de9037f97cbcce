/*
 * Quota statement: result gives the total and available quota as BigDecimal, plus quotaList, which
 * groups changes by month. Each Quota holds a month label and its Detail rows. Only Detail is
 * Serializable, so a single row can be serialized on its own, while Result and Quota cannot.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 额度明细：总额度、可用额度和按月分组的额度变动
 */
public class CreditDetail {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private BigDecimal totalAmount;
        private BigDecimal availableQuota;
        private List<Quota> quotaList;

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public BigDecimal getAvailableQuota() {
            return availableQuota;
        }

        public List<Quota> getQuotaList() {
            return quotaList;
        }
    }

    public static class Quota {
        /**
         * The rows are not grouped or sorted here; each Quota holds its rows in the order
         * received.
         */
        private String month;
        private List<Detail> detailList;

        public String getMonth() {
            return month;
        }

        public List<Detail> getDetailList() {
            return detailList;
        }
    }

    /**
     * Each row records one change: type, name, signed amount, order time and number, payment type
     * and change time. quotaChangeType and paymentType are codes such as "01", compared as
     * strings.
     */
    public static class Detail implements Serializable {
        //01为账单，可查看详情
        private String quotaChangeType;
        private String detailName;
        //可用额度的变动，支出为负数
        private BigDecimal availableQuotaChangeAcount;
        private String orderTime;
        private String orderNum;
        //01为额度支付，其他为余额
        private String paymentType;
        private String changeTime;

        public String getQuotaChangeType() {
            return quotaChangeType;
        }

        public String getDetailName() {
            return detailName;
        }

        public BigDecimal getAvailableQuotaChangeAcount() {
            return availableQuotaChangeAcount;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getChangeTime() {
            return changeTime;
        }
    }
}
