/*
 * Process-wide handler for uncaught exceptions. init installs the singleton as the default handler
 * and remembers whichever handler was there before. On a crash it builds a text report of time,
 * app version, device and stack trace, logs it, and writes it to a file in the app's files
 * directory. It then passes the exception to the saved handler or, with none saved, kills the
 * process. Errors while reporting are caught, so the hand-off always happens.
 */
package com.solderia.shop.dc.myutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理: 程序崩溃时记录日志和设备信息到文件, 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	/**
	 * This singleton is created eagerly, and every init call configures this one instance.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	// 系统默认的异常处理
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化: 保存上下文和原来的默认处理器, 把自己设为默认处理器
	 */
	public void init(Context context) {
		// The application context is kept, so the handler does not hold an Activity for the life
		// of the process.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init would otherwise record this handler as its own predecessor and loop on
		// every crash, so the check keeps the first saved handler.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String info = collectInfo(thread, ex);
			Log.e(TAG, info);
			saveToFile(info);
		} catch (Throwable t) {
			Log.e(TAG, "记录崩溃信息失败", t);
		}
		// The saved handler finishes the crash. Only when none existed does this class end the
		// process itself.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 收集设备信息、应用版本和异常堆栈
	 */
	private String collectInfo(Thread thread, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		// Locale.US keeps the digits ASCII whatever the device locale.
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append("\n");
		if (mContext != null) {
			try {
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				sb.append("package=").append(pi.packageName).append("\n");
				sb.append("versionName=").append(pi.versionName).append("\n");
				sb.append("versionCode=").append(pi.versionCode).append("\n");
			} catch (PackageManager.NameNotFoundException e) {
				sb.append("package=").append(mContext.getPackageName()).append("\n");
			}
		}
		sb.append("brand=").append(Build.BRAND).append("\n");
		sb.append("model=").append(Build.MODEL).append("\n");
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
		sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
		// A null thread is written as an empty name rather than failing the report.
		sb.append("thread=").append(thread == null ? "" : thread.getName()).append("\n");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		sb.append(sw.toString());
		return sb.toString();
	}

	/**
	 * 写入应用文件目录下的 crash-毫秒时间.log
	 */
	private void saveToFile(String info) throws Exception {
		if (mContext == null) {
			return;
		}
		// The millisecond timestamp gives each crash its own file, named crash-<millis>.log.
		File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
		FileOutputStream fos = new FileOutputStream(file);
		// finally closes the stream even if the write fails. The exception still propagates to the
		// catch in uncaughtException.
		try {
			fos.write(info.getBytes("UTF-8"));
		} finally {
			fos.close();
		}
	}
}
