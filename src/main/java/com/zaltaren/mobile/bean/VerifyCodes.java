package com.zaltaren.mobile.bean;

/**
 * 校验短信验证码的返回，只有 code 与 msg
 */
public class VerifyCodes extends ApiResponse {
}
