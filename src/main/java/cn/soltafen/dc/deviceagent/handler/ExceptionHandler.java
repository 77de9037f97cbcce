package cn.soltafen.dc.deviceagent.handler;

import android.content.Context;

import cn.soltafen.dc.deviceagent.MobclickAgent;
import cn.soltafen.dc.deviceagent.util.Constants;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常，记录为"system"类型的错误，再交给原来的处理者
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static ExceptionHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized ExceptionHandler getInstance() {
		if (instance == null) {
			instance = new ExceptionHandler();
		}
		return instance;
	}

	public void init(Context context) {
		if (this.context != null) {
			return;
		}
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		MobclickAgent.reportError(context, Constants.ERROR_SYSTEM, writer.toString());
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
