/*
 * Read-only holder for parameters passed in from a page script: an action type plus a share link,
 * title, description and image address. The class has no setters or constructor arguments, so each
 * getter returns null until a field is filled by something other than this class's own methods.
 */
package com.zaltaren.mobile.bean;

/**
 * 大转盘页面 js 传来的参数：{type, shareUrl, shareTitle, shareDescription, shareImgUrl}
 */
public class Turnplate {
    private String type;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareImgUrl;

    public String getType() {
        return type;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
