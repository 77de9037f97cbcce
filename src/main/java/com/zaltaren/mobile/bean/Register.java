package com.zaltaren.mobile.bean;

/**
 * 注册、退出登录的返回，只有 code 与 msg
 */
public class Register extends ApiResponse {
}
