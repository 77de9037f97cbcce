/*
 * Reply to binding a customer manager; result holds only manageFlg, an int that reads 0 when the
 * reply omits it.
 */
package com.zaltaren.mobile.bean;

/**
 * 绑定客户经理的返回：manageFlg 为 2 时是物业经理
 */
public class BindBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int manageFlg;

        public int getManageFlg() {
            return manageFlg;
        }
    }
}
