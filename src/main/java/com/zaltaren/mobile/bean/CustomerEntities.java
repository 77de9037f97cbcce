/*
 * One invited friend, holding a phone number and a registration time kept as a string.
 */
package com.zaltaren.mobile.bean;

/**
 * 被邀请的好友：手机号和注册时间
 */
public class CustomerEntities {
    private String phone;
    private String registTime;

    public String getPhone() {
        return phone;
    }

    public String getRegistTime() {
        return registTime;
    }
}
