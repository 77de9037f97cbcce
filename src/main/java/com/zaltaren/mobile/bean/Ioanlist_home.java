/*
 * Home-page quick-loan product: one result with id, name, maximum amount and three durations. The
 * durations are primitive ints, so missing ones read 0, while amountMax is BigDecimal and reads
 * null.
 */
package com.zaltaren.mobile.bean;

import java.math.BigDecimal;

/**
 * 首页易贷产品：{code, msg, result:{id, productName, amountMax, loanGetDuration, minCreditDuration, maxCreditDuration}}
 */
public class Ioanlist_home {
    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        //产品详情页用 getStringExtra 读取，所以是字符串
        private String id;
        private String productName;
        private BigDecimal amountMax;
        private int loanGetDuration;
        /**
         * minCreditDuration and maxCreditDuration bound a range; nothing here checks that min is
         * not above max.
         */
        private int minCreditDuration;
        private int maxCreditDuration;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public BigDecimal getAmountMax() {
            return amountMax;
        }

        public int getLoanGetDuration() {
            return loanGetDuration;
        }

        public int getMinCreditDuration() {
            return minCreditDuration;
        }

        public int getMaxCreditDuration() {
            return maxCreditDuration;
        }
    }
}
