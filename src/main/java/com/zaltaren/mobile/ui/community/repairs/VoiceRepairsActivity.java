/*
 * Lets a user record a voice repair request by holding a button, shows each recording as a
 * chat-style list entry followed by a reply line, plays entries back on tap, and submits the
 * latest recording as Base64 to the repair service. Touch events on the record area drive
 * AudioRecoderUtils, whose status callback updates the microphone popup and stores the finished
 * file path in path. ACTION_UP encodes that path into base64 and appends entries to datas, which
 * backs the list adapter. The submit button sends base64 together with the stored session id, so a
 * recording must be finished before submitting. Playback shares mediaPlayer, isplaying and a Timer
 * that animates the tapped item's icon through AudioAnimationHandler.
 */
package com.zaltaren.mobile.ui.community.repairs;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.VoiceAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.VoiceBean;
import com.zaltaren.mobile.dialog.PopupWindowFactory;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.AudioRecoderUtils;
import com.zaltaren.mobile.utils.CheckPermissionUtils;
import com.zaltaren.mobile.utils.FileBase64;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.TimeUtils;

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

public class VoiceRepairsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    static final int VOICE_REQUEST_CODE = 0x42;
    private Button mButton;
    private View listViewHeader;
    /**
     * Chat entries shown below the list header; each kept recording adds a type 1 voice entry and
     * then a type 2 reply entry, so list position p maps to datas index p - 1.
     */
    private List<VoiceBean> datas = new ArrayList<>();
    private ListView listview;
    /**
     * Path of the last finished recording, set only by the recorder's onStop callback; doSubmit
     * refuses to send while it is still empty.
     */
    private String path = "";
    private LinearLayout voice_ll, voice;
    private TextView voice_text, complete;
    private VoiceAdapter voiceAdapter;
    private VoiceBean answerBean;
    /**
     * True when no clip is playing; taps on voice entries are ignored while it is false.
     */
    private Boolean isplaying = true;
    /**
     * Base64 text of the last kept recording, sent as the voice parameter on submit.
     */
    private String base64;
    private String applyDetailId;
    private MediaPlayer mediaPlayer;
    /**
     * Whether startRecord was called for the current press; ACTION_UP uses it to skip saving when
     * recording never began.
     */
    private boolean recording;


    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Press start and end in wall-clock milliseconds; time is their difference, used for the
     * length checks and the duration label.
     */
    private long startTime, endTime, time;
    private ImageView mImageView;
    private TextView mTextView;
    private PopupWindowFactory mPop;
    private VoiceBean voiceBean;
    private RelativeLayout rl;

    /**
     * initView must run before initListener, because the listeners are attached to the views and
     * the recorder that initView creates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voicerepairs);
        initView();
        initListener();

    }

    private void initListener() {
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
//                db为音频分贝值,time为录制时长,按分贝更新音量图标并显示录制时间
                if (db < 40) {
                    // Volume icon steps: below 40 dB shows voice0, then 10 dB bands up to 60, 60
                    // to 80 shows voice3, 80 and above shows voice4; e.g. 55 dB falls in the db <
                    // 60 band and shows voice2.
                    Glide.with(VoiceRepairsActivity.this).load(R.drawable.voice0).into(mImageView);
                } else if (db < 50) {
                    Glide.with(VoiceRepairsActivity.this).load(R.drawable.voice1).into(mImageView);
                } else if (db < 60) {
                    Glide.with(VoiceRepairsActivity.this).load(R.drawable.voice2).into(mImageView);
                } else if (db < 80) {
                    Glide.with(VoiceRepairsActivity.this).load(R.drawable.voice3).into(mImageView);
                } else if (db >= 80) {
                    Glide.with(VoiceRepairsActivity.this).load(R.drawable.voice4).into(mImageView);
                }

                mTextView.setText(TimeUtils.long2String(time));
            }

            @Override
            public void onStop(String filePath) {
                //录制结束,返回录音文件路径的回调,filePath为录音文件路径
                mTextView.setText(TimeUtils.long2String(0));
                // Only this callback sets path, so both doSubmit and the ACTION_UP handler depend
                // on a recording having finished.
                path = filePath;
            }
        });
        complete.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ImageView imageview;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageview = (ImageView) view.findViewById(R.id.voice_play);
                // Position 0 is the header view added in initView, so entries start at position 1
                // and are looked up at position - 1.
                if (position > 0) {
                    // Only type 1 entries hold an audio file; type 2 reply entries are text and do
                    // nothing on tap.
                    if (datas.get(position - 1).getType() == 1) {
                        if (isplaying == true) {
                            if (mediaPlayer != null) {
                                // The previous player and its icon animation are stopped and
                                // released before a new player is created, so only one clip plays
                                // at a time.
                                stopTimer();
                                mediaPlayer.release();
                            }
                            mediaPlayer = new MediaPlayer();
                            // The animation starts before start(); its first ticks see isPlaying()
                            // false and, since hasPlayed is still false, keep the timer running
                            // until playback begins.
                            playAudioAnimation(imageview);
                            isplaying = false;
                            try {
                                mediaPlayer.setDataSource(datas.get(position - 1).getAddress());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On a source that cannot be prepared, the animation is stopped
                                // and isplaying reset so the next tap can play again.
                                stopTimer();
                                isplaying = true;
                                return;
                            }
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    // Reopens playback for the next tap; the icon animation stops
                                    // on its own once the timer sees that playback ended.
                                    isplaying = true;
                                }
                            });
                        }

                    }
                }
            }
        });
        voice.setOnTouchListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("语音报修");
        complete = (TextView) findViewById(R.id.btn_right);
        listview = (ListView) findViewById(R.id.my_scroll);
        voice = (LinearLayout) findViewById(R.id.my_linear);
        rl = (RelativeLayout) findViewById(R.id.rl);

        // The microphone popup is built from its own layout, so its volume icon and timer text are
        // found in that inflated view, not in the activity layout.
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);

        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);

        mAudioRecoderUtils = new AudioRecoderUtils();


        voice_text = (TextView) findViewById(R.id.tv_voicepress2);
        voice_ll = (LinearLayout) findViewById(R.id.ll_voicepress2);
        listViewHeader = getLayoutInflater().inflate(R.layout.voicerepairs_head, listview, false);
        // The header is added before setAdapter and shifts every item position by one.
        listview.addHeaderView(listViewHeader);
        voiceAdapter = new VoiceAdapter(datas, this);
        listview.setAdapter(voiceAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            doSubmit();
        }

    }

    /**
     * 报修申请创建
     */
    private void doSubmit() {

        // path stays empty until a recording has finished; the network is checked before the
        // progress indicator is shown.
        if (path.isEmpty()) {
            Toast.makeText(VoiceRepairsActivity.this, "请先录制语音", Toast.LENGTH_SHORT).show();
            return;
        } else if (!NetworkUtils.isNetworkAvailable(VoiceRepairsActivity.this)) {
            Toast.makeText(VoiceRepairsActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // show() here is paired with dismiss() in both onFail and onSuccess.
        show();
        // The session id comes from shared preferences, defaulting to an empty string when absent.
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        // type and fileType are fixed request fields; voice carries the Base64 audio from the last
        // kept recording.
        params.put("type", "1");
        params.put("fileType", "02");
        params.put("voice", base64);
        Log.d("592134334", base64);

        OkhttpUtilHelper.post("https://app1.repair-service.example/api/community/repair/save.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(VoiceRepairsActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                Log.d("592134334", response.toString());
                dismiss();
                Gson gson = new Gson();
                ApiResponse res = gson.fromJson(response.toString(), ApiResponse.class);
                // Codes 10005 and 10006 both count as an accepted request: the user is told, sent
                // to the main screen, and this activity finishes.
                if (res.getCode() == 10006 || res.getCode() == 10005) {
                    toast("申请已提交,我们会尽快联系您");
                    startActivity(new Intent(VoiceRepairsActivity.this, MainActivity.class));
                    finish();
                } else if (9999 == res.getCode()) {
                    Intent intent = new Intent(VoiceRepairsActivity.this, LoginActivity.class);
                    intent.putExtra("star", 28);
                    startActivity(intent);
                } else {
                    Toast.makeText(VoiceRepairsActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animation timer and frees the player so neither outlives the activity.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Pressing swaps in the pressed layout, shows the popup and timestamps the press; on
            // API 23 and up recording starts only if audio permission is held.
            case MotionEvent.ACTION_DOWN:
                voice_text.setVisibility(View.GONE);
                voice_ll.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();
                mPop.showAtLocation(rl, Gravity.CENTER, 0, 0);
                if (Build.VERSION.SDK_INT >= 23) {
                    recording = CheckPermissionUtils.isHasAudioRecordPermission(VoiceRepairsActivity.this);
                    if (recording) {
                        mAudioRecoderUtils.startRecord();
                    }
                } else {
                    recording = true;
                    mAudioRecoderUtils.startRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                voice_text.setVisibility(View.VISIBLE);
                voice_ll.setVisibility(View.GONE);
                endTime = System.currentTimeMillis();
                time = endTime - startTime;
                // Three outcomes: no recording was started, a press under 2100 ms which is
                // cancelled, or a kept recording.
                if (!recording) {
                    mTextView.setText(TimeUtils.long2String(0));
                } else if (time < 2100) {
                    mAudioRecoderUtils.cancelRecord();
                    mTextView.setText(TimeUtils.long2String(0));
                } else {
                    answerBean = new VoiceBean();
                    voiceBean = new VoiceBean();
                    // ms holds whole minutes and sec the remaining seconds; e.g. time 125000 gives
                    // ms 2 and sec 5, labelled 2'5", while 45000 gives ms 0 and the label 45".
                    long ms = time / 1000 / 60;
                    long sec = (time - (ms * 60 * 1000)) / 1000;
                    // Both branches stop the recorder; only the reply text differs, chosen by the
                    // 300000 ms (five minute) limit.
                    if (time > 300000) {//判断是否大于5分钟
                        mAudioRecoderUtils.stopRecord();
                        answerBean.setAddress("您已发送5分钟的语音");
                    } else {
                        mAudioRecoderUtils.stopRecord();
                        answerBean.setAddress("您的申请已收到，请点击右上角“申请完成”");

                    }
                    String times;
                    if (ms < 1) {
                        times = sec + "\"";
                    } else {
                        times = ms + "'" + sec + "\"";
                    }
                    try {
                        // If encoding throws, base64 keeps its previous value and the entries are
                        // still added below.
                        base64 = FileBase64.encodeBase64File(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Up to API 23 the entries are added only when the recorded file is non-empty;
                    // later versions add them without this check.
                    if (Build.VERSION.SDK_INT <= 23) {
                        File file = new File(path);
                        FileInputStream fio = null;
                        try {
                            fio = new FileInputStream(file);
                            if (fio.getChannel().size() != 0) {
                                voiceBean.setAddress(path);
                                voiceBean.setTime(times);
                                voiceBean.setType(1);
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
                            // The stream is closed in finally whether or not the size check threw.
                            if (fio != null) {
                                try {
                                    fio.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        voiceBean.setAddress(path);
                        voiceBean.setTime(times);
                        voiceBean.setType(1);
                        datas.add(voiceBean);
                        answerBean.setType(2);
                        datas.add(answerBean);
                        voiceAdapter.notifyDataSetChanged();

                        listview.setSelection(listview.getBottom());
                    }
                }
                // The popup closes on every release, whichever outcome was taken.
                mPop.dismiss();
                break;
            // A cancelled gesture restores the idle layout and discards the recording without
            // adding entries.
            case MotionEvent.ACTION_CANCEL:
                voice_text.setVisibility(View.VISIBLE);
                voice_ll.setVisibility(View.GONE);
                mAudioRecoderUtils.cancelRecord();
                mPop.dismiss();
                break;
        }

        // Returning true consumes the whole gesture so the later UP and CANCEL events keep
        // arriving at this listener.
        return true;
    }

    private void playAudioAnimation(ImageView imageview) {
        // Stops any earlier animation; a previous handler gets message 3, which matches no frame
        // case, before a new handler bound to the tapped icon replaces it.
        stopTimer();
        mTimer = new Timer();
        if (null != audioAnimationHandler) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        // The handler is created on the UI thread, so icon updates run there while the timer
        // thread only sends messages.
        audioAnimationHandler = new AudioAnimationHandler(imageview);
        mTimerTask = new TimerTask() {
            public boolean hasPlayed = false;

            public void run() {
                if (mediaPlayer.isPlaying()) {
                    hasPlayed = true;
                    // Every 500 ms while playing, index advances modulo 3 and picks a frame; e.g.
                    // starting from 1 the frames go play3, play1, play2 and repeat.
                    index++;
                    index = index % 3;
                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    audioAnimationHandler.sendMessage(msg);
                    // The timer stops itself only after playback has been seen, so idle ticks
                    // before start() do not end it.
                    if (hasPlayed) {
                        stopTimer();
                    }
                }

            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Cancels both timer and task and clears the fields, so calling it again, or with nothing
     * scheduled, does nothing.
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

    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Animation frame counter shared across plays; only values 0 to 2 reach the handler as frame
     * codes.
     */
    int index = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same name so the
        // analytics agent can pair them.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(语音报修)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(语音报修)");
    }

    AudioAnimationHandler audioAnimationHandler = null;

    /**
     * Maps message codes 0, 1 and 2 to the three playback frames of the icon it was built with;
     * any other code leaves the image unchanged.
     */
    class AudioAnimationHandler extends Handler {
        ImageView imageView;
        boolean isleft;

        public AudioAnimationHandler(ImageView imageview) {
            imageView = imageview;
        }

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
            }
        }
    }
}
