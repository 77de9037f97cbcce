/*
 * Districts of a city, each entry holding only a district name string.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 城市下的区县
 */
public class Region {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String district;

        public String getDistrict() {
            return district;
        }
    }
}
