/*
 * Models a gift list response with public fields: a code, a msg and gift entries with name,
 * picture, remaining count and required coins.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class SignInGiftBean {

    public int code;
    public String msg;
    public List<ResultBean> result;

    public static class ResultBean {

        public String picUrl;
        public String productType;
        public String giftName;
        public int rest;
        public String giftId;
        public int requiredCoins;
    }
}
