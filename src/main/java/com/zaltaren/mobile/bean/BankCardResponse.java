/*
 * Carries one bank card binding record as the result of an ApiResponse. BankCardInfo holds five
 * strings with getters and setters, and nothing is checked or reformatted, so the card number and
 * phone are kept exactly as set.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;

public class BankCardResponse extends ApiResponse {
    private BankCardInfo result;

    public BankCardInfo getResult() {
        return result;
    }

    public void setResult(BankCardInfo result) {
        this.result = result;
    }

    /**
     * BankCardInfo is a non-static inner class, so each instance keeps a reference to an enclosing
     * BankCardResponse. It is marked Serializable but declares no serialVersionUID, so the JVM
     * derives one from the class shape.
     */
    public class BankCardInfo implements Serializable {
        private String bindingName;
        private String bindingCardNo;
        private String reservePhone;
        private String bankCode;
        private String bindingStatus;

        public String getBindingName() {
            return bindingName;
        }

        public void setBindingName(String bindingName) {
            this.bindingName = bindingName;
        }

        public String getBindingCardNo() {
            return bindingCardNo;
        }

        public void setBindingCardNo(String bindingCardNo) {
            this.bindingCardNo = bindingCardNo;
        }

        public String getReservePhone() {
            return reservePhone;
        }

        public void setReservePhone(String reservePhone) {
            this.reservePhone = reservePhone;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBindingStatus() {
            return bindingStatus;
        }

        public void setBindingStatus(String bindingStatus) {
            this.bindingStatus = bindingStatus;
        }
    }
}
