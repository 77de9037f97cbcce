/*
 * Models a sign-in response with public fields only: a code, a msg and a ResultBean with sign-in
 * dates, counts and flags plus a weekDateList of entries.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class SignInBean {

    public ResultBean result;
    public int code;
    public String msg;

    public static class ResultBean {

        public String id;
        public String customerId;
        public String signInTime;

        public String startDate;
        public String endDate;
        /**
         * days and coolBi are primitives and read 0 when absent.
         */
        public int days;
        public int coolBi;
        public String today;
        public String detailId;
        public String successFlg;
        public List<WeekDateListBean> weekDateList;

        public static class WeekDateListBean {

            public String id ;
            public String customerId;
            public String signInTime;

            public String startDate;
            public String endDate;
            public int days;
            public int coolBi;
            public String today;
            public String detailId;
            public String successFlg;

            /**
             * In each WeekDateListBean, weekDateList is a String rather than a nested list.
             */
            public String weekDateList;
        }

    }


}
