/*
 * Holds a list of plots, each an id and name pair as strings; it does not extend ApiResponse, so
 * it carries none of that class's fields.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 城市中的小区列表
 */
public class VillagePlot {
    private List<Plot> result;

    public List<Plot> getResult() {
        return result;
    }

    public static class Plot {
        private String itemid;
        private String itemname;

        public String getItemid() {
            return itemid;
        }

        public String getItemname() {
            return itemname;
        }
    }
}
