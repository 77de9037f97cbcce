/*
 * Wraps an ApiResponse whose result is a list of Result rows, each pairing a customer name and
 * phone with an invite count.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class ShareMonthList extends ApiResponse {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Result is an inner class, so each instance needs an enclosing ShareMonthList.
     */
    public class Result {
        private String customerName;
        /**
         * inviteNums is a primitive and reads 0 when never set.
         */
        private int inviteNums;
        private String customerPhone;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getInviteNums() {
            return inviteNums;
        }

        public void setInviteNums(int inviteNums) {
            this.inviteNums = inviteNums;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }
    }
}
