/*
 * Lets the user record voice clips by holding a press-to-talk area, shows each kept clip with an
 * automatic reply in a chat-style list, plays clips back with an animated icon, and submits the
 * latest recording to a server. onCreate calls initView, which wires the recording popup, the
 * recorder listener and the list, then calls requestPermissions; recording starts only after
 * StartListener installs the touch handler. A touch-up stores the clip's duration and Base64
 * content in fields that voiceApply later sends when the right title button is clicked. Playback
 * shares mediaPlayer, mTimer, mTimerTask and audioAnimationHandler among the item click handler,
 * playAudioAnimation, stopTimer and onDestroy.
 */
package com.zaltaren.mobile.ui.loan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.VoiceAdapter;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.bean.VoiceBean;
import com.zaltaren.mobile.dialog.PopupWindowFactory;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.AudioRecoderUtils;
import com.zaltaren.mobile.utils.FileBase64;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.TimeUtils;
import com.zaltaren.mobile.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class VoiceApplyActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout voice, voice_ll, ll;
    private TextView voice_text, mTextView, complete;
    private ImageView mImageView;
    private long startTime;
    private long endTime, time;
    private VoiceAdapter voiceAdapter;
    /**
     * voiceBean is the user's clip row (type 1) and answerBean the reply row (type 2); both are
     * recreated for every recording that is kept.
     */
    private VoiceBean voiceBean, answerBean;
    /**
     * Backs voiceAdapter; because the list has a header view, list position p shows datas index p
     * - 1.
     */
    private List<VoiceBean> datas = new ArrayList<>();
    private View listViewHeader;
    private ListView listview;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Stays empty until the recorder's onStop callback reports a file; onClick refuses to submit
     * while it is empty.
     */
    private String path = "";
    private PopupWindowFactory mPop;
    private MediaPlayer mediaPlayer;
    /**
     * True means a new playback may start; it is false while a clip plays and is set back to true
     * on completion or when loading the clip fails.
     */
    private Boolean isplaying = true;
    static final int VOICE_REQUEST_CODE = 66;
    /**
     * base64 holds the encoded content of the most recent kept recording and is sent as the
     * headPic parameter.
     */
    private String base64,applyDetailId;

    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * The first timer tick computes (1 + 1) % 3 = 2, so frames then cycle 2, 0, 1, 2 … for as long
     * as the player reports playing.
     */
    int index = 1;
    AudioAnimationHandler audioAnimationHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceapply);
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText("语音申请");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        complete = findViewById(R.id.btn_right);
        listview = findViewById(R.id.my_scroll);
        voice = findViewById(R.id.my_linear);
        voice_text = findViewById(R.id.tv_voicepress);
        voice_ll = findViewById(R.id.ll_voicepress);
        ll = findViewById(R.id.ll);


        // The popup and its icon and time views are built once and reused for every recording; the
        // recorder listener below updates those two views.
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);

        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);

        mAudioRecoderUtils = new AudioRecoderUtils();
        // onUpdate drives the live level icon and elapsed time while recording; onStop records
        // where the finished file was saved.
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // Each loudness band picks one of five level icons, voice0 (below 40 dB) to voice4
                // (80 dB and above).
                if (db < 40) {
                    Glide.with(VoiceApplyActivity.this).load(R.drawable.voice0).into(mImageView);
                } else if (db < 50) {
                    Glide.with(VoiceApplyActivity.this).load(R.drawable.voice1).into(mImageView);
                } else if (db < 60) {
                    Glide.with(VoiceApplyActivity.this).load(R.drawable.voice2).into(mImageView);
                } else if (db < 80) {
                    Glide.with(VoiceApplyActivity.this).load(R.drawable.voice3).into(mImageView);
                } else if (db >= 80) {
                    Glide.with(VoiceApplyActivity.this).load(R.drawable.voice4).into(mImageView);
                }
                mTextView.setText(TimeUtils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // Resets the popup timer to zero and stores the saved file path that ACTION_UP
                // encodes and onClick checks.
                mTextView.setText(TimeUtils.long2String(0));
                path = filePath;
            }
        });

        //请求权限
        requestPermissions();
        // Only the title's right button has a case in onClick; the press-to-talk area works
        // through the touch listener from StartListener instead.
        complete.setOnClickListener(this);
        voice.setOnClickListener(this);
        // Inflating with the list as parent but without attaching gives the header the list's
        // layout params; it then takes list position 0.
        listViewHeader = getLayoutInflater().inflate(R.layout.voiceapply_head, listview, false);

        listview.addHeaderView(listViewHeader);
        voiceAdapter = new VoiceAdapter(datas, this);
        listview.setAdapter(voiceAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ImageView imageview;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                imageview = (ImageView) view.findViewById(R.id.voice_play);
                // Position 0 is the header, so it is skipped; for example position 3 plays
                // datas.get(2).
                if (position > 0) {
                    // Only type 1 rows (the user's clips) play, and only when no other playback is
                    // in progress, so taps during playback do nothing.
                    if (datas.get(position - 1).getType() == 1 && isplaying) {
                        // A new player is created for every playback; the previous one is
                        // released first.
                        if (mediaPlayer != null) {
                            stopTimer();
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        // The animation starts before the player is prepared, which is why the
                        // IOException branch stops the timer and re-enables playback.
                        playAudioAnimation(imageview);
                        isplaying = false;
                        try {
                            mediaPlayer.setDataSource(datas.get(position - 1).getAddress());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopTimer();
                            isplaying = true;
                        }
                        // The completion listener only re-enables playback; the animation timer
                        // stops itself once it sees the player has finished.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isplaying = true;
                            }
                        });


                    }
                }
            }
        });
    }


    /**
     * Installs the touch listener directly when both storage and audio permissions are already
     * granted; otherwise asks for both and lets onRequestPermissionsResult finish the setup.
     */
    private void requestPermissions() {
        // The touch listener that records is installed only when both permissions are held.
        boolean hasWriteStorePermission = ContextCompat.checkSelfPermission(VoiceApplyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasRecordAudioPermission = ContextCompat.checkSelfPermission(VoiceApplyActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (hasWriteStorePermission && hasRecordAudioPermission) {
            StartListener();
        } else {

            ActivityCompat.requestPermissions(VoiceApplyActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    VOICE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case VOICE_REQUEST_CODE:
                // Results are checked by index in the order requested, storage at 0 and audio at
                // 1; the length check covers an interrupted request that returns an empty array.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    StartListener();
                } else {
                    Toast.makeText(VoiceApplyActivity.this, "已拒绝权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;


        }
    }


    /**
     * Returning true from onTouch consumes ACTION_DOWN, so this view keeps receiving the UP or
     * CANCEL that ends the same gesture.
     */
    public void StartListener() {
        voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voice_text.setVisibility(View.GONE);
                        voice_ll.setVisibility(View.VISIBLE);
                        // The recording length is measured from this timestamp to the touch-up,
                        // not taken from the recorder.
                        startTime = System.currentTimeMillis();
                        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);
                        //开始录音
                        mAudioRecoderUtils.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        voice_text.setVisibility(View.VISIBLE);
                        voice_ll.setVisibility(View.GONE);
                        endTime = System.currentTimeMillis();
                        time = endTime - startTime;//计算录音时长
                        // Holds longer than five minutes are capped, e.g. 320000 ms becomes 300000
                        // ms.
                        if (time > 5 * 60 * 1000) {
                            time = 5 * 60 * 1000;
                        }
                        // Presses under 2100 ms are discarded and no row is added; for example a
                        // 1500 ms tap only cancels the recording.
                        if (time < 2100) {
                            //录音时长过短，删除文件
                            mAudioRecoderUtils.cancelRecord();
                            mTextView.setText(TimeUtils.long2String(0));
                        } else {
                            answerBean = new VoiceBean();
                            voiceBean = new VoiceBean();
                            String data = "";

                            // Example: 125400 ms gives min = 2 and sec = (125400 - 120000) / 1000
                            // = 5, so the label is 2'5"; 45000 ms gives min = 0 and the label 45".
                            int min = (int) (time / (60 * 1000));
                            int sec = (int) ((time - min * 60 * 1000) / (1000));
                            // An exact 300000 ms, which the cap produces for any longer hold, gets
                            // a different reply text; both branches stop the recording the same
                            // way.
                            if (time == 5 * 60 * 1000) {
                                mAudioRecoderUtils.stopRecord();
                                answerBean.setAddress("您已发送5分钟的语音");
                            } else {
                                //结束录音，保存完整的录音到本地
                                mAudioRecoderUtils.stopRecord();
                                answerBean.setAddress("您的申请已收到，请点击右上角“申请完成”");
                            }
                            if (min < 1) {
                                data = sec + "\"";
                            } else {
                                data = min + "'" + sec + "\"";
                            }
                            // If encoding fails the error is only printed and base64 keeps
                            // whatever it held before.
                            try {
                                base64 = FileBase64.encodeBase64File(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // On API 23 and below the rows are added only if the saved file opens
                            // and is non-empty; on newer versions they are added without checking
                            // the file.
                            if (Build.VERSION.SDK_INT <= 23) {
                                File file = new File(path);
                                FileInputStream fs = null;
                                try {
                                    fs = new FileInputStream(file);
                                    long size = fs.getChannel().size();
                                    if (size != 0) {
                                        voiceBean.setAddress(path);
                                        voiceBean.setTime(data);
                                        voiceBean.setType(1);

                                        // The clip is appended before its reply, so each reply
                                        // appears directly under the clip it answers.
                                        datas.add(voiceBean);
                                        answerBean.setType(2);
                                        datas.add(answerBean);
                                        voiceAdapter.notifyDataSetChanged();
                                        listview.setSelection(listview.getBottom());
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Closing in finally releases the stream whether the size
                                    // check succeeded, found nothing or threw.
                                    if (fs != null) {
                                        try {
                                            fs.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                voiceBean.setAddress(path);
                                voiceBean.setTime(data);
                                voiceBean.setType(1);

                                datas.add(voiceBean);
                                answerBean.setType(2);
                                datas.add(answerBean);
                                voiceAdapter.notifyDataSetChanged();
                                listview.setSelection(listview.getBottom());
                            }

                        }

                        // The popup is dismissed after every touch-up, whether the recording was
                        // kept or discarded.
                        mPop.dismiss();
                        break;
                    // A cancelled gesture discards the recording, adds no rows and leaves path and
                    // base64 as they were.
                    case MotionEvent.ACTION_CANCEL:
                        voice_text.setVisibility(View.VISIBLE);
                        voice_ll.setVisibility(View.GONE);
                        //取消录音（不保存录音文件）
                        mAudioRecoderUtils.cancelRecord();
                        mPop.dismiss();

                        break;
                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // path is only checked for content here; the request sends base64, which is set
                // separately when a recording is kept.
                if (path.isEmpty()) {
                    toast("请先录制语音");
                } else {
                    voiceApply();
                }
                break;
        }
    }

    private void voiceApply() {
        // Without a network the method returns before show(), so there is no matching dismiss() to
        // call.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // Every path through the request reaches a dismiss(): onFail calls it, and onSuccess calls
        // it before parsing.
        show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        // Product and apply-detail ids come from the launching intent's PID and APPLYDETAILID
        // extras; the three fixed codes below go unchanged in every request.
        params.put("productId", getIntent().getStringExtra("PID"));
        params.put("headPic", base64);
        params.put("fileType", "02");
        params.put("applyWay", "02");
        params.put("creditApplyResource", "01");
        params.put("applyDetailId", getIntent().getStringExtra("APPLYDETAILID"));
        OkhttpUtilHelper.post("https://app1.loanservice.example/api/applyLoan/updateApplyLoan.html", params, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                VoiceApplyActivity.this.toast("请检查网络连接");
                VoiceApplyActivity.this.dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                VoiceApplyActivity.this.dismiss();
                Gson gson = new Gson();
                // The success payload is parsed from o.toString() into a TGTbean, whose numeric
                // code picks the reaction below.
                TGTbean bean = gson.fromJson(o.toString(), TGTbean.class);
                // 10000 shows a fixed success toast; 10005 shows the server message and opens
                // ApplySuccessActivity with the intent's PTYPE extra passed as MYTYOE; 10001 to
                // 10004 and 10006 only show the server message; any other code shows nothing.
                if (10000 == bean.getCode()) {
                    VoiceApplyActivity.this.toast("申请成功");
                } else if (10005 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                    Intent intent = new Intent(VoiceApplyActivity.this, ApplySuccessActivity.class);
                    intent.putExtra("MYTYOE", getIntent().getStringExtra("PTYPE"));
                    VoiceApplyActivity.this.startActivity(intent);
                } else if (10002 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                } else if (10003 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                } else if (10001 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                } else if (10004 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                } else if (10006 == bean.getCode()) {
                    ToastUtil.getInstant().show(VoiceApplyActivity.this, bean.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            stopTimer();
            mediaPlayer.release();
        }


    }

    /**
     * Each call stops the previous timer, sends 3 to the previous handler (its default case, so
     * that icon stays as it is), binds a new handler to the tapped row's icon and ticks every 500
     * ms starting at once.
     */
    private void playAudioAnimation(ImageView imageView) {
        stopTimer();
        mTimer = new Timer();

        if (audioAnimationHandler != null) {

            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }

        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {

            // Starts false so the task does not stop itself on the early ticks, which can run
            // before the player has begun playing.
            public boolean hasPlayed = false;

            @Override
            public void run() {
                // While playing, each tick advances to the next frame; once not playing, it sends
                // 3, and it stops the timer only after playback has been seen, i.e. after the clip
                // has ended.
                if (mediaPlayer.isPlaying()) {
                    hasPlayed = true;
                    index = (index + 1) % 3;

                    Message message = new Message();
                    message.what = index;
                    audioAnimationHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    audioAnimationHandler.sendMessage(message);
                    if (hasPlayed) {
                        stopTimer();
                    }
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Safe to call repeatedly: each reference is cancelled and cleared only if set, so a second
     * call does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Created inside the item click handler, which runs on the main thread, so messages sent from
     * the timer thread are handled there and can update the row's image.
     */
    class AudioAnimationHandler extends Handler {
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        // 0..2 are animation frames; other values (e.g. 3 on stop) leave the image as it is
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.play1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.play2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.play3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The same page label goes to onPageStart here and onPageEnd in onPause, so each visible
        // period is reported as a matched pair.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(语音申请)");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the page period opened in onResume, using the identical class name plus label
        // string.
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(语音申请)");
    }
}
