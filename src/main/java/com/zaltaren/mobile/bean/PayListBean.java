/*
 * Utility bill reply. result holds the household number, address, property company, a paid-clear
 * flag and the bill list. Each bill gives its id, year, month, pay status, payment type and amount
 * due.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 缴费账单(getBillInfo.ajax)，result 传给确认支付页面
 */
public class PayListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * ResultBean is Serializable and holds billInfoList, so every bill must be Serializable too,
     * and so must the list instance, or writing the result throws NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        //1 已全部缴清，0 有待缴账单
        private int paidClear;
        private String ownerNo;
        private String address;
        private String propertyCompany;
        private List<BillInfoListBean> billInfoList;

        /**
         * paidClear is a primitive int, so a reply without it reads 0, the same as having unpaid
         * bills.
         */
        public int getPaidClear() {
            return paidClear;
        }

        public String getOwnerNo() {
            return ownerNo;
        }

        public String getAddress() {
            return address;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public List<BillInfoListBean> getBillInfoList() {
            return billInfoList;
        }

        public static class BillInfoListBean implements Serializable {
            private String id;
            private String year;
            private String month;
            //未支付 / 已支付
            private String payStatus;
            private String paymentType;
            private BigDecimal duePayment;

            public String getId() {
                return id;
            }

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public BigDecimal getDuePayment() {
                return duePayment;
            }
        }
    }
}
