/*
 * Picks a random order of three distinct liveness actions and maps detector states to user-facing
 * prompt text and numeric codes. generateActions fills the action list that getActionCount and
 * getAction then read by index, so it must run first; before that the list is null. getActionCode
 * and getActionText turn one Detector.c value into a code and a Chinese label. FaceHint and
 * ActionError wrap the per-frame face state and the failure state as text-plus-code pairs.
 */
package com.zenlenix.MSLiveVerify.verify.base;

import com.megvii.livenessdetection.Detector;
import com.zenlenix.MSLiveVerify.MSLiveVerifyConstant;

import java.util.ArrayList;
import java.util.Collections;

class ActionSequence implements MSLiveVerifyConstant, LivenessPrompts {

    /**
     * Holds exactly three distinct values after generateActions; each call replaces the list
     * rather than adding to it.
     */
    private ArrayList<Detector.c> actions;

    /**
     * 生成指定数量的动作（没有重复的）
     */
    public void generateActions() {
        // Only these four values are candidates, so POS_YAW_LEFT and POS_YAW_RIGHT are never
        // chosen even though the mapping methods handle them.
        ArrayList<Detector.c> actionsTotal = new ArrayList<>();
        actionsTotal.add(Detector.c.BLINK);
        actionsTotal.add(Detector.c.MOUTH);
        actionsTotal.add(Detector.c.POS_PITCH);
        actionsTotal.add(Detector.c.POS_YAW);
        /**
         * 随机打乱列表里的动作
         */
        Collections.shuffle(actionsTotal);
        /**
         * 取打乱后的前3个动作
         */
        actions = new ArrayList<>(3);
        // Taking the first three of the four shuffled values gives three distinct actions in
        // random order. For example, a shuffle of [MOUTH, POS_YAW, BLINK, POS_PITCH] yields MOUTH,
        // POS_YAW, BLINK, and POS_PITCH is dropped.
        for (int i = 0; i < 3; i++) {
            actions.add(actionsTotal.get(i));
        }
    }

    public FaceHint getFaceHint(com.megvii.livenessdetection.c.a faceState) {
        return FaceHint.forFaceState(faceState);
    }

    public int getActionCode(Detector.c action) {
        // A switch on an enum throws NullPointerException for a null action; any value not listed
        // falls to default and gets 11, the same code as POS_PITCH.
        switch (action) {
            case BLINK:
                return 14;
            case MOUTH:
                return 13;
            case POS_PITCH:
                return 11;
            case POS_YAW:
                return 12;
            case POS_YAW_LEFT:
                return 15;
            case POS_YAW_RIGHT:
                return 16;
            default:
                return 11;
        }
    }

    public String getActionText(Detector.c action) {
        // Unlisted values return null, so a caller that displays the label must handle a missing
        // text.
        switch (action) {
            case BLINK:
                return "眨眼";
            case MOUTH:
                return "张嘴";
            case POS_PITCH:
                return "缓慢点头";
            case POS_YAW:
                return "左右摇头";
            case POS_YAW_LEFT:
                return "左转";
            case POS_YAW_RIGHT:
                return "右转";
            default:
                return null;
        }
    }

    public int getActionCount() {
        // Is 3 once generateActions has run; calling it earlier throws because the list is still
        // null.
        return actions.size();
    }

    public Detector.c getAction(int index) {
        // The index must be 0 to 2 after generateActions; outside that range ArrayList throws
        // IndexOutOfBoundsException.
        return actions.get(index);
    }

    public ActionError getActionError(com.megvii.livenessdetection.Detector.a actionState) {
        return ActionError.forActionState(actionState);
    }

    /**
     * Read-only pair of prompt text and numeric code, built by forFaceState.
     */
    public static class FaceHint {
        String text;
        int    code;

        public FaceHint(String text, int code) {
            this.text = text;
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public int getCode() {
            return code;
        }

        /**
         * Compares by reference, so a null state falls to the last branch and yields empty text
         * with code 3. FACE_NOT_FOUND, FACE_POS_DEVIATED and FACE_NONINTEGRITY share one text and
         * code 3, so a caller cannot tell those three apart from the hint alone.
         */
        public static FaceHint forFaceState(com.megvii.livenessdetection.c.a faceState) {
            if (faceState == com.megvii.livenessdetection.c.a.FACE_NOT_FOUND) {
                return new FaceHint("请让我看到您的正脸", 3);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_POS_DEVIATED) {
                return new FaceHint("请让我看到您的正脸", 3);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_NONINTEGRITY) {
                return new FaceHint("请让我看到您的正脸", 3);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_TOO_DARK) {
                return new FaceHint("请让光线再亮点", 4);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_TOO_BRIGHT) {
                return new FaceHint("请让光线再暗点", 5);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_TOO_SMALL) {
                return new FaceHint("请再靠近一些", 6);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_TOO_LARGE) {
                return new FaceHint("请再离远一些", 7);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_TOO_BLURRY) {
                return new FaceHint("请避免侧光和背光", 8);
            } else if (faceState == com.megvii.livenessdetection.c.a.FACE_OUT_OF_RECT) {
                return new FaceHint("请保持脸在人脸框中", 9);
            } else {
                return new FaceHint("", 3);
            }
        }

    }

    /**
     * Pairs a failure message with a negative code; unlike FaceHint its fields have setters, so a
     * caller can change it after forActionState returns.
     */
    public static class ActionError {
        String message;
        int    code;

        public ActionError(String message, int code) {
            this.message = message;
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public static ActionError forActionState(com.megvii.livenessdetection.Detector.a actionState) {
            // A null state throws NullPointerException here; any state not listed maps to the
            // generic failure with code -1.
            switch (actionState) {
                case ACTIONBLEND:
                    return new ActionError("活体检测动作错误", -13);
                case NOTVIDEO:
                    return new ActionError("活体检测连续性检测失败", -12);
                case TIMEOUT:
                    return new ActionError("活体检测超时失败", -11);
                case MASK:
                    return new ActionError("检测到可能携带面具进行攻击", -14);
                case FACELOSTNOTCONTINUOUS:
                    return new ActionError("人脸时不时丢失，考虑环境因素影响或攻击", -15);
                case FACENOTCONTINUOUS:
                    return new ActionError("由于人脸动作过快导致的非连续而无法准确判断", -16);
                case TOOMANYFACELOST:
                    return new ActionError("人脸从拍摄区域消失时间过长", -17);
                default:
                    return new ActionError("活体检测失败", -1);
            }
        }

    }

}
