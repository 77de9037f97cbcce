/*
 * Reply for the banner or activity carousel. To code and msg it adds a list of slides, each with a
 * picture URL, an in-app address, a web link and a title.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 轮播图 / 活动列表：{code, msg, result:[{picUrl, appAddr, linkUrl, title}]}
 */
public class BannerList extends ApiResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String picUrl;
        private String appAddr;
        private String linkUrl;
        private String title;

        public String getPicUrl() {
            return picUrl;
        }

        public String getAppAddr() {
            return appAddr;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
