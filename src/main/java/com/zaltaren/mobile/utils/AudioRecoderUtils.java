/*
 * Wraps one MediaRecorder that writes AMR-NB audio from the microphone to a new file in the record
 * folder on external storage. The mediaRecorder field marks a session: startRecord creates it,
 * stopRecord or cancelRecord release it and set it to null, and each method returns early when the
 * field is already in the state it needs. While recording, updateMicStatus reschedules itself on a
 * main-looper Handler to report volume and elapsed time. The listener gets onStop only after a
 * successful stop.
 */
package com.zaltaren.mobile.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * 录音：按住开始，松开结束。录音中每 100 毫秒回调一次音量（分贝）和时长，结束时回调文件路径
 */
public class AudioRecoderUtils {

    /**
     * Milliseconds between volume checks, which gives about ten onUpdate calls per second.
     */
    private static final int UPDATE_INTERVAL = 100;

    private final String folderPath;
    private String filePath;
    private MediaRecorder mediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * The Handler is bound to the main looper, so every rescheduled onUpdate runs on the UI
     * thread; only the first one, called directly from startRecord, runs on the caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record/";
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    //开始录音，文件为 record 目录下以当前时间命名的 amr 文件
    public void startRecord() {
        if (mediaRecorder != null) {
            return;
        }
        new File(folderPath).mkdirs();
        // filePath is kept so that stopRecord can report the file and cancelRecord can delete it.
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare and start; calling them out of order throws IllegalStateException, which lands
        // in the catch below.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("AudioRecoderUtils", "录音启动失败", e);
            // On any failure the recorder is released and the field is reset, so a later
            // startRecord can try again; no listener callback fires.
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        // startTime is taken only after start succeeds, so the reported time counts from the real
        // start of recording.
        startTime = System.currentTimeMillis();
        updateMicStatus();
    }

    //结束录音并保存，录音成功时同步回调 onStop(文件路径)
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // The pending tick is removed first, so updateMicStatus does not poll a recorder that is
        // about to be released.
        handler.removeCallbacks(updateStatusTimer);
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            //录音时间过短等原因没有录到数据
            Log.e("AudioRecoderUtils", "录音保存失败", e);
            saved = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (!saved) {
            // When stop throws, the file holds no usable recording, so it is deleted and the
            // listener is not told.
            new File(filePath).delete();
        } else if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    //取消录音，删除录音文件
    public void cancelRecord() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(updateStatusTimer);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("AudioRecoderUtils", "取消录音", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        new File(filePath).delete();
    }

    //计算当前音量的分贝值并回调，然后定时再次计算
    private void updateMicStatus() {
        if (mediaRecorder == null) {
            return;
        }
        int amplitude = mediaRecorder.getMaxAmplitude();
        // getMaxAmplitude gives the peak since the previous call. For example, 1000 becomes
        // 20*log10(1000) = 60 dB, while 0 or 1 give 0 instead of log10(0) = -Infinity.
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // The loop ends only through the null check above, once stopRecord or cancelRecord has
        // cleared mediaRecorder.
        handler.postDelayed(updateStatusTimer, UPDATE_INTERVAL);
    }

    public interface OnAudioStatusUpdateListener {
        //db 为当前音量的分贝值，time 为已录制的毫秒数
        void onUpdate(double db, long time);

        //录音结束，filePath 为录音文件路径
        void onStop(String filePath);
    }
}
