/*
 * Holds one delivery address, with the receiver's name, address and mobile, read through getters
 * only.
 */
package com.zaltaren.mobile.bean;

/**
 * 收货地址：{code, msg, result:{receiverName, receiverAddress, receiverMobile}}，没有填过时 result 为 null
 */
public class ShippingAddressResponse extends ApiResponse {
    private ResultBean result;

    /**
     * Returns null when no address was saved, so check it before calling the getters on the
     * result.
     */
    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String receiverName;
        private String receiverAddress;
        private String receiverMobile;

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }
    }
}
