/*
 * Each entry holds a product id, name and type as strings. The list is exposed as received, so
 * reordering or filtering it shifts which entry sits at each index.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 免费贷款产品列表（applyLoan/loanProductList）：第 0 个是房抵贷/薪资贷，其余按顺序对应各个入口
 */
public class IoanlistBean extends ApiResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String productId;
        private String productName;
        private String productType;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }
    }
}
