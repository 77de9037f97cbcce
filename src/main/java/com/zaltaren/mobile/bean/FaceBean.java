/*
 * Holds an int code, a result string, five image strings, a delta string and two int counters. It
 * is a plain holder with getters and setters. Its only logic is toString, which builds a readable
 * dump of every field.
 */
package com.zaltaren.mobile.bean;

public class FaceBean {

    private int code;
    /**
     * Here result is a plain string, not a nested object as in the response classes of this
     * package.
     */
    private String result;
    private String image_best;
    private String image_env;
    private String image_action1;
    private String image_action2;
    private String image_action3;
    private String delta;
    /**
     * Both counters are ints, so they read 0 until set. Nothing here compares repeatTime with
     * allowRepeatTimes.
     */
    private int repeatTime;
    private int allowRepeatTimes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getImage_best() {
        return image_best;
    }

    public void setImage_best(String image_best) {
        this.image_best = image_best;
    }

    public String getImage_env() {
        return image_env;
    }

    public void setImage_env(String image_env) {
        this.image_env = image_env;
    }

    public String getImage_action1() {
        return image_action1;
    }

    public void setImage_action1(String image_action1) {
        this.image_action1 = image_action1;
    }

    public String getImage_action2() {
        return image_action2;
    }

    public void setImage_action2(String image_action2) {
        this.image_action2 = image_action2;
    }

    public String getImage_action3() {
        return image_action3;
    }

    public void setImage_action3(String image_action3) {
        this.image_action3 = image_action3;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getAllowRepeatTimes() {
        return allowRepeatTimes;
    }

    public void setAllowRepeatTimes(int allowRepeatTimes) {
        this.allowRepeatTimes = allowRepeatTimes;
    }

    /**
     * Concatenates all ten fields in declaration order, wrapping strings in single quotes and
     * printing null as null. The image strings are included whole, so the output grows with their
     * length.
     */
    @Override
    public String toString() {
        return "FaceBean{" +
                "code=" + code +
                ", result='" + result + '\'' +
                ", image_best='" + image_best + '\'' +
                ", image_env='" + image_env + '\'' +
                ", image_action1='" + image_action1 + '\'' +
                ", image_action2='" + image_action2 + '\'' +
                ", image_action3='" + image_action3 + '\'' +
                ", delta='" + delta + '\'' +
                ", repeatTime=" + repeatTime +
                ", allowRepeatTimes=" + allowRepeatTimes +
                '}';
    }
}
