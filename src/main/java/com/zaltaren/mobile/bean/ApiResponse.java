/*
 * Carries the code and msg that replies share, and subclasses add their own result field.
 * Subclasses inherit Serializable, so anything they hold must be serializable too for a whole
 * reply to be written.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 与 msg。result 由各个子类自己声明
 */
public class ApiResponse implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
