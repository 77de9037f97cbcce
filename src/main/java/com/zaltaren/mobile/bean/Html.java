/*
 * Holds three strings, sessionId, creditId and totalAmount, with getters and setters. totalAmount
 * is kept as text, so it must be parsed before any arithmetic.
 */
package com.zaltaren.mobile.bean;

public class Html {

    private String sessionId;
    private String creditId;
    private String totalAmount;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
