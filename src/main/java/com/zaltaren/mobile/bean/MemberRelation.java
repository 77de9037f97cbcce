package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 家庭关系字典（credit_role），第一条是业主
 */
public class MemberRelation {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
