/*
 * Payment result holding owner name and number, amount due and order number. ResultBean is
 * Serializable, and its String and BigDecimal fields are serializable too, so the whole result can
 * be written as one object.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 缴费结果(updPaymentInfo.ajax)，result 传给缴费成功页面
 */
public class PaySuccessBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String ownerName;
        private String ownerNo;
        private BigDecimal dueMoney;
        private String orderNo;

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerNo() {
            return ownerNo;
        }

        public BigDecimal getDueMoney() {
            return dueMoney;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
