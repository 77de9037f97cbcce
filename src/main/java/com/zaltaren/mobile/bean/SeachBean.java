/*
 * Community list for search. Each entry has a name, road and house number from the reply, plus a
 * pinyin field that only the setter fills, so it stays null until set.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 小区列表(community/info/index.ajax)，pinyin 由客户端填写用于搜索
 */
public class SeachBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String communityName;
        private String road;
        private String houseNum;
        private String pinyin;

        public String getCommunityName() {
            return communityName;
        }

        public String getRoad() {
            return road;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getPinyin() {
            return pinyin;
        }

        /**
         * The only setter in this class; pinyin must be set before any search reads it.
         */
        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
