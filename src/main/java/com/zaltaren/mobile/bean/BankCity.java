/*
 * Province-and-city tree for choosing where a bank account was opened. result lists provinces,
 * each with its code, name and city list, and each city has its own code and name.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 开户省市：省份及其城市
 */
public class BankCity {
    private List<ProvinceList> result;

    public List<ProvinceList> getResult() {
        return result;
    }

    public static class Province {
        private String provinceCode;

        public String getProvinceCode() {
            return provinceCode;
        }
    }

    /**
     * Extends Province, so each entry carries the inherited provinceCode beside its own name and
     * cities.
     */
    public static class ProvinceList extends Province {
        private String provinceName;
        private List<City> cityList;

        public String getProvinceName() {
            return provinceName;
        }

        public List<City> getCityList() {
            return cityList;
        }
    }

    public static class City {
        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
