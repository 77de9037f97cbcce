/*
 * Shared constants for the liveness-verify module: a cache directory under external storage and
 * cache image names, the JSON field names and result keys for verification output, and two sets of
 * integer status codes.
 */
package com.zenlenix.MSLiveVerify;

import android.os.Environment;

/**
 * MSLiveVerify模块全局常量设置
 */
public interface MSLiveVerifyConstant {

    /* 缓存设置 */

    String EXTERNAL_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MSLiveVerify";
    String CACHE_IMAGE = "livenessDemo_image";
    String CACHE_CAMPARE_IMAGE = "livenessDemo_campareimage";

    /* Json 字段 */

    // result
    String KEY_JSON_RESULT = "result";
    /**
     * Fields read from or written to the result JSON; each string equals the matching KEY_ result
     * key below, so a JSON field name and its result key are the same text.
     */
    String KEY_JSON_CODE = "code";
    String KEY_JSON_DELTA = "delta";
    String KEY_JSON_REPEAT_TIMES = "repeatTimes";
    String KEY_JSON_ALLOW_REPEAT_TIMES = "allowRepeatTimes";

    // result_image
    String KEY_JSON_IMAGE_BEST = "image_best";
    String KEY_JSON_IMAGE_ENV = "image_env";
    String KEY_JSON_IMAGE_ACTION_1 = "image_action1";
    String KEY_JSON_IMAGE_ACTION_2 = "image_action2";
    String KEY_JSON_IMAGE_ACTION_3 = "image_action3";

    /* 人脸识别回调结果 key */
    String KEY_RESULT = "result";
    /**
     * Same text as the KEY_JSON_ image keys, so either constant can be used to look up the same
     * entry.
     */
    String KEY_IMAGE_BEST = "image_best";
    String KEY_IMAGE_ENV = "image_env";
    String KEY_IMAGE_ACTION_1 = "image_action1";
    String KEY_IMAGE_ACTION_2 = "image_action2";
    String KEY_IMAGE_ACTION_3 = "image_action3";

    /* 人脸识别状态码 */
    int RESULT_SUCCESS = 0;
    /**
     * RESULT_FAIL and CODE_FAIL are both -1, and RESULT_SUCCESS and CODE_SUCCESS are both 0, so a
     * bare number does not tell which set it came from.
     */
    int RESULT_FAIL = -1;

    /* 人脸识别结果状态码 */
    int CODE_SUCCESS = 0;

    // -1 到 -10为系统保留错误
    int CODE_FAIL = -1;
    int CODE_FAIL_SAVE_IMAGE = -2;
    int CODE_FAIL_EXCEED_ALLOW_REPEAT_TIMES = -3;
    int CODE_FAIL_LEAVE_INTERFACE = -4;
    @Deprecated
    int CODE_FAIL_CANCELED = -5;
    /**
     * Codes run downward without gaps inside each reserved range, so -7 to -10 and -18 to -20 are
     * still unassigned.
     */
    int CODE_FAIL_CAMERA_ERROR = -6;
    // -11 到 -20 为人脸认证错误
    int CODE_FAIL_TIMEOUT = -11;
    int CODE_FAIL_NOTVIDEO = -12;
    int CODE_FAIL_ACTIONBLEND = -13;
    int CODE_FAIL_MASK = -14;
    int CODE_FAIL_FACELOSTNOTCONTINUOUS = -15;
    int CODE_FAIL_FACENOTCONTINUOUS = -16;
    int CODE_FAIL_TOOMANYFACELOST = -17;

}
