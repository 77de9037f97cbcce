// Stand-in for the megvii liveness detector, which isn't served here: no face model runs. It reads
// the brightness (the Y plane) of each NV21 preview frame: a frame too dark or too bright gives a
// face-quality hint, a change of picture between two usable frames counts as the requested action,
// and a step that outlasts its time fails with TIMEOUT.
package com.megvii.livenessdetection;

import android.os.SystemClock;

public class Detector {
    private static final int SAMPLES = 1024;
    private static final int DARK = 40;
    private static final int BRIGHT = 220;
    private static final int MOTION = 12;

    /** 动作类型 */
    public enum c {
        BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT
    }

    /** 失败类型 */
    public enum a {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACELOSTNOTCONTINUOUS, FACENOTCONTINUOUS, TOOMANYFACELOST
    }

    public interface DetectionListener {
        /** 当前动作已在这一帧完成 */
        void onDetectionSuccess(byte[] frame);

        void onDetectionFailed(a type);

        /** quality 为 null 表示人脸可用；timeout 为本步剩余毫秒数 */
        void onFrameDetected(long timeout, com.megvii.livenessdetection.c.a quality);
    }

    private final long timeout;
    private DetectionListener listener;
    private long stepStart;
    private int[] lastSamples;
    private byte[] bestFrame;
    private int bestDistance;

    /** timeout: 每个动作的限时（毫秒） */
    public Detector(long timeout) {
        this.timeout = timeout;
    }

    /** 载入模型，模型为空时失败 */
    public boolean init(byte[] model) {
        return model != null && model.length > 0;
    }

    /** 释放检测所占的帧 */
    public void release() {
        lastSamples = null;
        bestFrame = null;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /** 开始一次新的检测 */
    public void reset() {
        bestFrame = null;
        bestDistance = Integer.MAX_VALUE;
    }

    /** 开始检测下一个动作，并重新计时 */
    public void changeDetectionType(c type) {
        stepStart = SystemClock.uptimeMillis();
        lastSamples = null;
    }

    /** 本次检测中亮度最适中的一帧 */
    public byte[] getBestFrame() {
        return bestFrame;
    }

    public void doDetection(byte[] data, int width, int height) {
        long left = timeout - (SystemClock.uptimeMillis() - stepStart);
        if (left <= 0) {
            listener.onDetectionFailed(a.TIMEOUT);
            return;
        }
        int count = Math.min(width * height, data.length);
        int step = Math.max(1, count / SAMPLES);
        int[] samples = new int[count / step];
        long sum = 0;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = data[i * step] & 0xff;
            sum += samples[i];
        }
        int mean = samples.length == 0 ? 0 : (int) (sum / samples.length);
        if (mean < DARK || mean > BRIGHT) {
            lastSamples = null;
            listener.onFrameDetected(left, mean < DARK
                    ? com.megvii.livenessdetection.c.a.FACE_TOO_DARK : com.megvii.livenessdetection.c.a.FACE_TOO_BRIGHT);
            return;
        }
        if (Math.abs(mean - 128) < bestDistance) {
            bestDistance = Math.abs(mean - 128);
            bestFrame = data.clone();
        }
        if (lastSamples != null && lastSamples.length == samples.length) {
            long diff = 0;
            for (int i = 0; i < samples.length; i++) {
                diff += Math.abs(samples[i] - lastSamples[i]);
            }
            if (diff >= (long) MOTION * samples.length) {
                lastSamples = null;
                listener.onDetectionSuccess(data.clone());
                return;
            }
        }
        lastSamples = samples;
        listener.onFrameDetected(left, null);
    }
}
