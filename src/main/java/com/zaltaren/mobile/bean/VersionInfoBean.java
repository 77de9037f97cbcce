/*
 * Public result fields expose the latest version string, download address and update notes,
 * readable directly or through getResult.
 */
package com.zaltaren.mobile.bean;

/**
 * 最新版本信息
 */
public class VersionInfoBean extends ApiResponse {

    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        //版本号 x.y.z
        public String appVersion;
        public String downloadUrl;
        //更新内容
        public String updateContent;
    }
}
