/*
 * Carries a list of Loan records as the result of an ApiResponse. The list is null until set.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

/**
 * itou 列表
 */
public class ItouList extends ApiResponse{
    private List<Loan> result;
    public List<Loan> getResult() {
        return result;
    }
    public void setResult(List<Loan> result) {
        this.result = result;
    }
}
