/*
 * Models a response with a code, a msg and a ResultBean holding a percentage, a coolBi count and a
 * list of DetailListBean entries.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class Testbean {

    public ResultBean result;
    public int code;
    public String msg;

    @Override
    public String toString() {
        // result is concatenated directly and ResultBean has no toString, so it prints in Object's
        // class-name and hash form rather than its fields.
        return "Testbean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    public static class ResultBean {

        public String percentage;
        public int coolBi;
        public List<DetailListBean> detailList;


        public static class DetailListBean {


            public String occurTime;

            public int points;

            public String occurType;
            public String activityName;
            public int rewardsNums;

            @Override
            public String toString() {
                // rewardsNums is quoted like the string fields, so a value of 5 prints as
                // rewardsNums='5'.
                return "DetailListBean{" +
                        "occurTime='" + occurTime + '\'' +
                        ", points=" + points +
                        ", occurType='" + occurType + '\'' +
                        ", activityName='" + activityName + '\'' +
                        ", rewardsNums='" + rewardsNums + '\'' +
                        '}';
            }
        }
    }
}
