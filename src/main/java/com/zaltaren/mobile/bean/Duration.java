/*
 * Holds a length of time as two independent strings, a day count and a month count. Neither is
 * derived from the other or parsed, and the class is Serializable.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;

public class Duration implements Serializable {
    private String totalDays;
    private String totalMonths;

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getTotalMonths() {
        return totalMonths;
    }

    public void setTotalMonths(String totalMonths) {
        this.totalMonths = totalMonths;
    }
}
