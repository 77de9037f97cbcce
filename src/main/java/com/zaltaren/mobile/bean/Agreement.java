/*
 * Holds a list of property companies, each with an id and a name, read through getters only;
 * nothing in these classes assigns the fields.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 物业公司列表
 */
public class Agreement {
    private List<Property> result;

    public List<Property> getResult() {
        return result;
    }

    public static class Property {
        private String propertyid;
        private String propertyname;

        public String getPropertyid() {
            return propertyid;
        }

        public String getPropertyname() {
            return propertyname;
        }
    }
}
