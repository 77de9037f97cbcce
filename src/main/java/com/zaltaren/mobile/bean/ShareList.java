/*
 * Wraps an ApiResponse whose result is a list of ShareFriendsList entries, read and written
 * through plain accessors.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class ShareList extends ApiResponse {
    private List<ShareFriendsList> result;

    public List<ShareFriendsList> getResult() {
        return result;
    }

    public void setResult(List<ShareFriendsList> result) {
        this.result = result;
    }

}
