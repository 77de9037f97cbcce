/*
 * Mutable voice list entry with getters and setters for address, time and type; because the
 * meaning of address depends on type, set both together.
 */
package com.zaltaren.mobile.bean;

/**
 * 语音列表的一条：type 1 为录音（address 是文件路径，time 是时长），type 2 为回复（address 是回复文字）
 */
public class VoiceBean {
    private String address;
    private String time;
    /**
     * An int field starts at 0, which matches neither 1 nor 2 until setType is called.
     */
    private int type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
