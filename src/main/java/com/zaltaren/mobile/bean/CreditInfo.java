/*
 * List of household credit members. Each Info holds a credit id, name, role, ID document number
 * and type, phone, total and available quota, and a verification status. The role, type and status
 * codes stay raw strings, compared as text.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 家庭授信成员列表，第一条是业主
 */
public class CreditInfo {
    private List<Info> result;

    public List<Info> getResult() {
        return result;
    }

    /**
     * Info is Serializable, so one member can be serialized alone; its String and BigDecimal
     * fields are serializable as well.
     */
    public static class Info implements Serializable {
        private String creditId;
        private String customerName;
        private String creditRole;
        private String paperNum;
        //证件类型，01为身份证
        private String paperType;
        private String customerPhone;
        private BigDecimal totalAmount;
        /**
         * Both amounts are BigDecimal, so they are null when absent rather than zero; check before
         * calling compareTo or add.
         */
        private BigDecimal availableQuota;
        //05为待确认
        private String verifyStatus;

        public String getCreditId() {
            return creditId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCreditRole() {
            return creditRole;
        }

        public String getPaperNum() {
            return paperNum;
        }

        public String getPaperType() {
            return paperType;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public BigDecimal getAvailableQuota() {
            return availableQuota;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }
    }
}
