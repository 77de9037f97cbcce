package com.zaltaren.mobile.bean;

/**
 * 只读取 code 与 msg 的返回
 */
public class CodeBean extends ApiResponse {
}
