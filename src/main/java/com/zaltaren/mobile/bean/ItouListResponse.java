/*
 * Wraps one page of investment products in a list read from the key results, not result.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * 投资产品分页列表（/v2/loans/getLoanWithPageR2、/v2/loans/getTagProduct），返回里没有 code
 */
public class ItouListResponse {
    private List<Loan_itou> results;

    public List<Loan_itou> getResults() {
        return results;
    }
}
