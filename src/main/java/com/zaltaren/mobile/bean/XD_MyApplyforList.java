/*
 * Wraps an ApiResponse whose result is a list of ApplyFor entries, null until setResult is called.
 */
package com.zaltaren.mobile.bean;

import java.util.List;

public class XD_MyApplyforList extends ApiResponse {

	private List<ApplyFor> result = null;

    public List<ApplyFor> getResult() {
        return result;
    }

    public void setResult(List<ApplyFor> result) {
        this.result = result;
    }

}
