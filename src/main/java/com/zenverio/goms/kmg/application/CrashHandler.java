/*
 * An uncaught-exception handler that first writes a crash report file and then passes the
 * exception on to whichever handler was the default when it was created. The constructor records
 * that default, so it must run before this handler is installed. A failure while writing the file
 * is logged and does not stop the hand-off.
 */
package com.zenverio.goms.kmg.application;

import android.content.Context;
import android.os.Build;

import com.zenverio.android.ui.AppUtil;
import com.zenverio.goms.appfmk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把崩溃信息写到应用 files 目录下的 crash/ 里，再交给之前的处理器（系统的处理器会结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /** 崩溃日志所在的目录，在 getFilesDir() 下 */
    public static final String CRASH_DIR = "crash";

    /**
     * The application context is preferred so the handler does not hold on to an activity; the
     * given context is kept only when it has none.
     */
    private final Context context;

    /** 创建时已装好的处理器（Bugly 或系统的），写完日志后交给它 */
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // Captured at construction time, so the instance has to be created before it is set as the
        // default handler.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Catching Throwable covers errors in the file write as well as exceptions, so the
        // hand-off below always runs.
        try {
            File file = writeCrashLog(thread, throwable);
            Logger.logError(TAG, "crash log: " + file.getAbsolutePath());
        } catch (Throwable e) {
            // 写日志失败也不能挡住后面的处理
            Logger.logError(TAG, "cannot write crash log: " + e);
        }
        // The check against this keeps the handler from calling itself again in a loop.
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // Android always has a previous handler; on a plain JVM print it as ThreadGroup does.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        }
    }

    /**
     * 写一个崩溃日志文件：时间、线程、版本、设备和异常堆栈。
     */
    private File writeCrashLog(Thread thread, Throwable throwable) throws IOException {
        File dir = new File(context.getFilesDir(), CRASH_DIR);
        // A failed mkdirs throws, and uncaughtException logs it instead of crashing again.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Date now = new Date();
        // The name has millisecond precision; a second crash in the same millisecond would
        // overwrite the same file. Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now);
        File file = new File(dir, "crash_" + stamp + ".log");
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8")));
        try {
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            writer.println("thread: " + thread.getName());
            // "" is the fallback version name when none can be read.
            writer.println("version: " + AppUtil.getVersionName(context, "") + " (" + AppUtil.getVersionCode(context) + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println();
            throwable.printStackTrace(writer);
        } finally {
            // Closing in finally flushes the buffered text, even if a println throws.
            writer.close();
        }
        return file;
    }
}
