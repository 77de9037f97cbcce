/*
 * Community news reply. result holds two lists of the same Article type, each article with a
 * title, an update time and HTML content.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 社区资讯：热点关注(columnList) 与 重点关注(companyList)
 */
public class News extends ApiResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Article> columnList;
        private List<Article> companyList;

        public List<Article> getColumnList() {
            return columnList;
        }

        public List<Article> getCompanyList() {
            return companyList;
        }
    }

    public static class Article {
        private String articleTitle;
        //更新时间（毫秒数）
        private String updTime;
        //文章内容（HTML）
        private String articleContent;

        public String getArticleTitle() {
            return articleTitle;
        }

        /**
         * updTime is milliseconds as text; parse it to long before building a date, e.g. "0" gives
         * the epoch start.
         */
        public String getUpdTime() {
            return updTime;
        }

        public String getArticleContent() {
            return articleContent;
        }
    }
}
