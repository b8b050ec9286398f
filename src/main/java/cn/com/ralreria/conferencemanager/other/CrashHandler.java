/*
 * Turns any uncaught throwable into one log entry, as a handler for uncaught exceptions. The stack
 * trace is printed into an in-memory byte buffer and turned into a string. It is then prefixed
 * with the failing thread's name, id and state and passed to AppConfig.writeLog. The handler only
 * writes this log entry and then returns.
 */
package cn.com.ralreria.conferencemanager.other;

import android.content.Context;

import cn.com.ralreria.conferencemanager.app.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 捕获未处理的异常信息并写入日志
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();

    private Context context;
    
    public CrashHandler(Context ctx) {

        this.context = ctx;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        String errorInfo = null;
        PrintStream printStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
      
        try {
            // The trace goes through a PrintStream over a byte buffer so the text printStackTrace
            // would emit can be kept as a string. new String(data) decodes it with the platform
            // default charset.
            byteArrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(byteArrayOutputStream);
            ex.printStackTrace(printStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            errorInfo = new String(data);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Both streams are closed in finally, so they are released whether or not the capture
            // threw.
            try {
                if (printStream != null) {
                	printStream.close();
                }
	              if (byteArrayOutputStream != null) {
	                  byteArrayOutputStream.close();
	              }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        long threadId = thread.getId();
        String threadAttr = "Thread.getName() = " + thread.getName() + " id = " + threadId + " state = " + thread.getState();
        String allInfo = threadAttr + "Error[";
        // If capturing the trace failed, errorInfo is still null, and string concatenation writes
        // the word "null" between the brackets.
        allInfo += errorInfo;
        allInfo += "]";
        AppConfig.writeLog(allInfo);

    }

	

}
