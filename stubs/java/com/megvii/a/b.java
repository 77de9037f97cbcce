// Stand-in for the megvii licence manager (com.megvii.a.b), which isn't served here: there is no
// licence service to ask, so no licence is ever taken and the liveness licence stays refused.
package com.megvii.a;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class b {

    public b(Context context) {
    }

    /** 登记要取得授权的模块 */
    public void a(LivenessLicenseManager licenseManager) {
    }

    /** 联网为该设备取授权：这里没有授权服务，什么也取不到 */
    public void c(String uuid) {
    }
}
