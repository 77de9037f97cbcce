/*
 * Login reply: besides code and msg it carries one ResultBean with the user's identity (mobile,
 * customer, user and session ids, name, ID number, education), the gesture-lock state and a second
 * channel code, all as strings.
 */
package com.zaltaren.mobile.bean;

/**
 * 登录接口返回的用户信息
 */
public class Login extends ApiResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String mobile;
        private String password;
        private String customerId;
        /**
         * sessionId is returned as a plain string; this class holds no expiry or refresh
         * information for it.
         */
        private String sessionId;
        private String userId;
        private String userName;
        //手势密码，gestureCipherFlg 为 "0" 时已开启
        private String gestureCipher;
        private String gestureCipherFlg;
        private String idNo;
        private String educationDegree;
        private String secondChannelCode;

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getGestureCipher() {
            return gestureCipher;
        }

        /**
         * The flag is a string; comparing with "0".equals(flag) avoids a NullPointerException when
         * the flag is absent.
         */
        public String getGestureCipherFlg() {
            return gestureCipherFlg;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getEducationDegree() {
            return educationDegree;
        }

        public String getSecondChannelCode() {
            return secondChannelCode;
        }
    }
}
