/*
 * Offers photo and voice repair requests, each gated by its own set of runtime permissions through
 * the PermissionsDispatcher library. A click calls the generated dispatcher's WithCheck method,
 * which runs the @NeedsPermission method at once if the permissions are held or asks the user
 * otherwise. The result of that request must be forwarded from onRequestPermissionsResult so the
 * dispatcher can run the action or a denial handler. For both groups the rationale step goes
 * straight on to the system prompt, and a denial or never-ask-again opens the base class's
 * permission-settings prompt.
 */
package com.zaltaren.mobile.ui.community.repairs;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 家园维修：拍照报修(相机)和语音报修，各自先取得所需权限
 */
@RuntimePermissions
public class CommunityRepairsActivty extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_repairs);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("家园维修");
        findViewById(R.id.ll_photo_repairs).setOnClickListener(this);
        findViewById(R.id.ll_voice_repairs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_photo_repairs:
                // Routed through the dispatcher, never calling doACacheNeedsPermission directly,
                // so camera and read-storage access are checked first.
                CommunityRepairsActivtyPermissionsDispatcher.doACacheNeedsPermissionWithCheck(this);
                break;
            case R.id.ll_voice_repairs:
                CommunityRepairsActivtyPermissionsDispatcher.doVoiceNeedsPermissionWithCheck(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never sees the user's answer, and neither the
        // action nor the denial handlers run.
        CommunityRepairsActivtyPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //拍照报修：打开相机
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void doACacheNeedsPermission() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no installed app handles image capture; startActivity would
        // then throw ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            toast("没有可用的相机");
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void ACacheShowRationale(PermissionRequest request) {
        // proceed() continues to the system permission dialog without showing any explanation
        // first.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void ACacheOnPermissionDenied() {
        // A plain denial and a never-ask-again get the same response here.
        showPermissionSettings();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void ACacheOnNeverAskAgain() {
        showPermissionSettings();
    }

    //语音报修
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doVoiceNeedsPermission() {
        // Only opens the voice screen; by this point all three permissions are held.
        startActivity(new Intent(this, VoiceRepairsActivity.class));
    }

    /**
     * Same set as doVoiceNeedsPermission, which the library needs in order to link this handler to
     * it.
     */
    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceShowRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceOnPermissionDenied() {
        showPermissionSettings();
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceOnNeverAskAgain() {
        showPermissionSettings();
    }
}
