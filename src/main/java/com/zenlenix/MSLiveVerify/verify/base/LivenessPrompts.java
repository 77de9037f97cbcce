/*
 * User-facing Chinese messages that the verify presenter reads by implementing this interface.
 */
package com.zenlenix.MSLiveVerify.verify.base;

/**
 * 检测过程中的提示文字
 */
interface LivenessPrompts {
    String PROMPT_SUCCESS = "验证成功";
    String PROMPT_FAIL = "活体检测失败";
    String PROMPT_CAMERA_ERROR = "打开相机失败，请检查相机权限";
    String PROMPT_SAVE_IMAGE_FAIL = "保存图片失败";
    String PROMPT_EXCEED_REPEAT_TIMES = "失败次数过多";
}
