/*
 * Pairs a bank's code with its display name; unlike most beans here it has setters, so it can be
 * built and changed in code.
 */
package com.zaltaren.mobile.bean;

/**
 * 银行code与银行名称
 */
public class BankCode {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
