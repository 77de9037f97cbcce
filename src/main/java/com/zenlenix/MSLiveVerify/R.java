package com.zenlenix.MSLiveVerify;

public final class R {
	public static final class anim {
		public static final int timeout_rotate=0x7f010022;
	}
	public static final class attr {
		public static final int cameraId=0x7f03004d;
		public static final int hollowShape=0x7f0300b8;
		public static final int hollowWidth=0x7f0300b9;
		public static final int mask=0x7f030128;
		public static final int orientation=0x7f03013c;
		public static final int prefer=0x7f03014e;
		public static final int ratio=0x7f030159;
		public static final int scaleType=0x7f030167;
	}
	public static final class color {
		public static final int background=0x7f05001b;
		public static final int colorAccent=0x7f05002b;
		public static final int colorPrimary=0x7f05002d;
		public static final int colorPrimaryDark=0x7f05002e;
		public static final int divider=0x7f05005b;
		public static final int gesture_bg=0x7f05005f;
		public static final int gray_bg=0x7f050060;
		public static final int gray_gap=0x7f050061;
		public static final int gray_text=0x7f050062;
		public static final int link=0x7f05006a;
		public static final int maintab_text_check=0x7f05006d;
		public static final int maintab_text_uncheck=0x7f05006e;
		public static final int text=0x7f05009c;
		public static final int tips_dlg_text=0x7f0500a3;
		public static final int upload_bg=0x7f0500bd;
		public static final int warning=0x7f0500be;
		public static final int white=0x7f0500bf;
	}
	public static final class drawable {
		public static final int common_rounded_black_bg=0x7f0700b1;
		public static final int face_wait_bg=0x7f0700c9;
		public static final int face_wait_circle=0x7f0700ca;
		public static final int face_warn=0x7f0700cb;
	}
	public static final class id {
		public static final int back=0x7f080039;
		public static final int bestSize=0x7f080042;
		public static final int circle=0x7f08005f;
		public static final int face_center_dot=0x7f0800c1;
		public static final int face_iv_timeout=0x7f0800c2;
		public static final int face_iv_warn=0x7f0800c3;
		public static final int face_ll_detection_step_timeout=0x7f0800c4;
		public static final int face_rl_root=0x7f0800c5;
		public static final int face_tv_camera=0x7f0800c6;
		public static final int face_tv_close=0x7f0800c7;
		public static final int face_tv_detection_step_timeout=0x7f0800c8;
		public static final int face_tv_prompt=0x7f0800c9;
		public static final int face_tv_step=0x7f0800ca;
		public static final int fitXY=0x7f0800d5;
		public static final int front=0x7f0800e6;
		public static final int horizontal=0x7f0800f4;
		public static final int vertical=0x7f08045e;
	}
	public static final class layout {
		public static final int common_face_verify=0x7f0a0070;
	}
	public static final class raw {
		public static final int meg_live_model=0x7f0d0000;
		public static final int meglive_eye_blink=0x7f0d0001;
		public static final int meglive_failed=0x7f0d0002;
		public static final int meglive_mouth_open=0x7f0d0003;
		public static final int meglive_pitch_down=0x7f0d0004;
		public static final int meglive_success=0x7f0d0005;
		public static final int meglive_well_done=0x7f0d0006;
		public static final int meglive_yaw=0x7f0d0007;
	}
	public static final class string {
		public static final int app_name=0x7f0e0023;
	}
	public static final class styleable {
		public static final int[] AutoRatioImageView=new int[]{0x7f03014e,0x7f030159};
		public static final int AutoRatioImageView_prefer=0;
		public static final int AutoRatioImageView_ratio=1;
		public static final int[] CameraTextureView=new int[]{0x7f03004d,0x7f03013c,0x7f030167};
		public static final int CameraTextureView_cameraId=0;
		public static final int CameraTextureView_orientation=1;
		public static final int CameraTextureView_scaleType=2;
		public static final int[] HollowMask=new int[]{0x7f0300b8,0x7f0300b9,0x7f030128};
		public static final int HollowMask_hollowShape=0;
		public static final int HollowMask_hollowWidth=1;
		public static final int HollowMask_mask=2;
	}
}
