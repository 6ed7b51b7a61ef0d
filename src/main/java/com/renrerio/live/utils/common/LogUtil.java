/*
 * Writes messages to logcat through a level filter, tags each entry with the caller's class,
 * method and line taken from the stack, and can also append entries to a text file on a background
 * thread. Every public method funnels into logInternal, which checks the enabled switch, the
 * configured level and the file switch. logChunked splits long text, and generateTag inspects the
 * stack at a depth it caches. All state is static and shared by every caller.
 */
package com.renrerio.live.utils.common;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log   文件输出
 */
public class LogUtil {

    /**
     * 日志开关
     */
    private static boolean enabled;
    /**
     * 是否输出到文件
     */
    private static boolean writeToFile;

    /**
     * 'v' lets every call level through; 'e', 'w' and 'd' narrow the output as checked in
     * logInternal.
     */
    private static char level = 'v';
    private static String defaultTag = "TAG";
    /**
     * 日志文件路径
     */
    private static String logDir;
    /**
     * Stack index of the user's calling frame; it stays 0 until the first generateTag call
     * computes and caches it.
     */
    private static int tagDepth;

    public static void info(Object msg) {
        logInternal(defaultTag, msg.toString(), null, 'i');
    }

    public static void info(String tag, Object msg) {
        logInternal(tag, msg.toString(), null, 'i');
    }

    public static void debug(Object msg) {
        logInternal(defaultTag, msg.toString(), null, 'd');
    }

    public static void debug(String tag, Object msg) {
        logInternal(tag, msg.toString(), null, 'd');
    }

    /**
     * Verbose calls are sent at the 'i' level, so they follow the info filter.
     */
    public static void verbose(Object msg) {
        logInternal(defaultTag, msg.toString(), null, 'i');
    }

    public static void verbose(String tag, Object msg) {
        logInternal(tag, msg.toString(), null, 'i');
    }

    public static void warn(String tag, Object msg) {
        logInternal(tag, msg.toString(), null, 'w');
    }

    public static void error(String tag, Object msg) {
        logInternal(tag, msg.toString(), null, 'e');
    }

    private static void logInternal(String tag, String msg, Throwable tr, char callLevel) {
        // Null or empty messages are dropped before any filtering or file output happens.
        if (msg == null || msg.isEmpty()) {
            return;
        }

        if (enabled) {
            if ('e' == callLevel && ('e' == level || 'v' == level)) {
                logChunked(generateTag(tag), msg, tr, 'e');
            } else if ('w' == callLevel && ('w' == level || 'v' == level)) {
                logChunked(generateTag(tag), msg, tr, 'w');
            } else if ('d' == callLevel && ('d' == level || 'v' == level)) {
                logChunked(generateTag(tag), msg, tr, 'd');
            } else if ('i' == callLevel && ('d' == level || 'v' == level)) {
                logChunked(generateTag(tag), msg, tr, 'i');
            }

            // File output ignores the level filter: when the switch is on, every call level is
            // written, with the throwable's stack trace text appended.
            if (writeToFile) {
                writeLogFile(callLevel, generateTag(tag), msg + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    private final static int CHUNK_SIZE = 4000;

    private static void logChunked(String tag, String msg, Throwable tr, char callLevel) {
        int msgLength = msg.length();
        // Walks the message in 4000-char windows: a 9000-char message logs [0,4000), [4000,8000)
        // and [8000,9000), and the throwable is attached to every chunk.
        for (int i = 0; i * CHUNK_SIZE < msgLength; i++) {
            int end = ((i + 1) * CHUNK_SIZE);
            if (end >= msgLength) {
                end = msgLength;
            }
            String msgChunk = msg.substring(i * CHUNK_SIZE, end);
            switch (callLevel) {
                case 'e':
                    Log.e(tag, msgChunk, tr);
                    break;
                case 'w':
                    Log.w(tag, msgChunk, tr);
                    break;
                case 'd':
                    Log.d(tag, msgChunk, tr);
                    break;
                case 'i':
                    Log.i(tag, msgChunk, tr);
                    break;
            }
        }
    }

    /**
     * 在后台线程中将日志追加写入文件
     */
    private static synchronized void writeLogFile(char callLevel, String tag, String msg) {
        Date nowtime = new Date();
        SimpleDateFormat mSDF = new SimpleDateFormat("", Locale.getDefault());
        final String needWriteFiel = mSDF.format(nowtime);
        // The file name comes from formatting the current time, so each distinct formatted value
        // maps to its own file under logDir.
        final String filePath = logDir + needWriteFiel + ".txt";

        // Only appends to files that already exist; nothing in this method creates the file.
        if (!FileUtil.exists(filePath)) {
            return;
        }

        mSDF = new SimpleDateFormat("", Locale.getDefault());
        final String needWriteMessage = mSDF.format(nowtime) + ":" + callLevel + ":" + tag + ":" + msg + "\n";
        // Each entry gets its own thread; the method's lock covers only building the text and
        // starting the thread, not the write itself.
        new Thread(new Runnable() {
            public void run() {
                BufferedWriter bw = null;
                try {
                    // FileWriter in append mode keeps earlier entries, and IoUtils.close in
                    // finally releases the writer even when the write fails.
                    bw = new BufferedWriter(new FileWriter(filePath, true));
                    bw.write(needWriteMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.close(bw);
                }
            }
        }).start();
    }

    private static String generateTag(String tag) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // The first call scans for this method's own frame and adds 3 to step past logInternal and
        // the public log method to the user's frame. That depth is cached, so every call must
        // reach this method through the same three-level path.
        if (tagDepth == 0) {
            while (!stackTraceElements[tagDepth].getMethodName().equals("generateTag")) {
                tagDepth++;
            }
            tagDepth += 3;
        }

        StackTraceElement stackTrace = stackTraceElements[tagDepth];
        String callerClazzName = stackTrace.getClassName();
        // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String format = "Tag[" + tag + "";
        tag = String.format(format, callerClazzName, stackTrace.getMethodName(), stackTrace.getLineNumber());
        return tag;
    }

}
