/*
 * Label and value pairs from the dictionary lookup: label is the display text and value the code.
 * MemberRelation reuses this shape by extending the class.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 字典接口(selectdict.ajax)的返回：证件类型、账户类型等 {label, value}
 */
public class IDtypeBean {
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
