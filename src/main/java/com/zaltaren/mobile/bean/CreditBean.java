/*
 * Holds a credit reply made of a public code, msg and a ResuBean result. ResuBean mixes public
 * fields (creditRole, verifyStatus) with private ones reached only through getters. verifyTime and
 * applyTime are kept as unparsed strings.
 */
package com.zaltaren.mobile.bean;

public class CreditBean {

    /**
     * These three fields are public and have no accessors, so they are read and written directly.
     * code is an int and reads 0 when never set.
     */
    public int code;
    public String msg;
    public ResuBean result;

    /**
     * ResuBean is static nested, so it can be created without a CreditBean instance.
     */
    public static class ResuBean {

        public String creditRole;
        private String ownerNo;
        public String verifyStatus;
        private String verifyTime;


        public String getVerifyTime() {
            return verifyTime;
        }

        public void setVerifyTime(String verifyTime) {
            this.verifyTime = verifyTime;
        }

        private String applyTime;


        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getCreditRole() {
            return creditRole;
        }

        public void setCreditRole(String creditRole) {
            this.creditRole = creditRole;
        }



        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }



        public String getOwnerNo() {
            return ownerNo;
        }

        public void setOwnerNo(String ownerNo) {
            this.ownerNo = ownerNo;
        }
    }
}
