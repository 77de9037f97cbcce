/*
 * Friends are nested two levels deep: result is a list of groups, each holding its own
 * customerEntities list, so counting all friends means summing every group's list.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 我邀请的好友：{code, msg, result:[{customerEntities:[{phone, registTime}]}]}
 */
public class ShareFriendsList extends ApiResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CustomerEntities> customerEntities;

        public List<CustomerEntities> getCustomerEntities() {
            return customerEntities;
        }
    }
}
