/*
 * Catches exceptions no code handled, stores each stack trace as an error record in the local
 * database, then passes the exception on to the handler that was installed before. getInstance
 * returns one shared instance. init must run with a context before a crash can be stored. Once a
 * context is set, later init calls do nothing.
 */
package cn.soltafen.dc.deviceagent.handler;

import android.content.Context;

import cn.soltafen.dc.deviceagent.db.RecordDB;
import cn.soltafen.dc.deviceagent.model.Record;
import cn.soltafen.dc.deviceagent.util.Constants;
import cn.soltafen.dc.deviceagent.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.json.JSONObject;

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
		// The saved context also marks the handler as installed, so a second init cannot save this
		// handler as its own previous handler.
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
		// 进程随后就会结束，所以在本线程直接写库（reportError 交给线程池，来不及写入），下次启动时上传
		try {
			Record re = new Record();
			re.setType(Constants.TYPE_ERROR);
			Date date = new Date();
			// The sid is the crash time in milliseconds minus the Constants.BASE offset.
			re.setSid(date.getTime() - Constants.BASE);
			re.setContent(new JSONObject(Util.getErrorMap(context, Constants.ERROR_SYSTEM, writer.toString(), date)).toString());
			re.addRecord(new RecordDB(context), context);
		} finally {
			// This sits in finally, so the previous handler still gets the exception when writing
			// the record throws. With no previous handler, nothing more happens here.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
