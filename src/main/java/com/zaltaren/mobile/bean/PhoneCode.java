package com.zaltaren.mobile.bean;

/**
 * 获取短信验证码的返回，只有 code 与 msg
 */
public class PhoneCode extends ApiResponse {
}
