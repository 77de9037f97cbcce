package com.zaltaren.mobile.bean;

/**
 * 修改、找回登录密码的返回，只有 code 与 msg
 */
public class UpdatePassword extends ApiResponse {
}
