/*
 * Holds a list of cities, each an id and name pair as strings; it does not extend ApiResponse, so
 * it carries none of that class's fields.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 物业公司所在的城市列表
 */
public class VillageCity {
    private List<City> result;

    public List<City> getResult() {
        return result;
    }

    public static class City {
        private String cityid;
        private String cityname;

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
