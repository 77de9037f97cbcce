/*
 * Reply naming where the user's property manager works: property company, city and estate names,
 * all strings inside a single result object, read through getters only.
 */
package com.zaltaren.mobile.bean;

/**
 * 专属物业经理所在的物业、城市、小区
 */
public class BindSuccesBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String propertyname;
        private String cityname;
        private String itemname;

        public String getPropertyname() {
            return propertyname;
        }

        public String getCityname() {
            return cityname;
        }

        public String getItemname() {
            return itemname;
        }
    }
}
