/*
 * Copies this process's logcat output into one log file per day. The single instance's init picks
 * the folder (ContentValue.LOG_PATH when external storage is mounted, else jdd_log under the app's
 * files directory) and names the file after the current date. start launches a LogDumper thread
 * that deletes old logs, then reads logcat and appends lines holding the process id; stop sets a
 * flag and drops the thread so the next start makes a fresh one. The static folder path is shared
 * by init, the dumper and the cleanup.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogcatHelper {

    private static LogcatHelper INSTANCE = null;
    private static String PATH_LOGCAT;
    /**
     * Fixed when init runs, in the form yyyy-MM-dd.log; it is not recomputed later, and the
     * cleanup never deletes the file with this name.
     */
    private String CURR_INSTALL_LOG_NAME;
    private LogDumper mLogDumper = null;
    private int mPId;
    /**
     * Used both to name files and to parse names back in canDeleteSDLog, so the two uses must keep
     * the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat myLogSdf = new SimpleDateFormat("MM-dd HH:mm:ss");
    private final static int SDCARD_LOG_FILE_SAVE_DAYS = 7;//sd卡中日志文件的最多保存天数

    /**
     * 初始化目录
     */
    public void init(Context context) {
        CURR_INSTALL_LOG_NAME = sdf.format(new Date()) + ".log";
        //区分外部存储和应用自身存储 Environment.MEDIA_MOUNTED  "mounted"
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PATH_LOGCAT = ContentValue.LOG_PATH;
        } else {
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "jdd_log";
        }

        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            // If the folder cannot be created, opening the file in LogDumper throws
            // FileNotFoundException, out stays null and run writes nothing.
            file.mkdirs();
        }
    }

    private LogcatHelper(Context context) {
        this.init(context);
        mPId = android.os.Process.myPid();
    }

    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    /**
     * A new dumper is made only after stop has cleared the previous one; otherwise the existing
     * thread is reused.
     */
    public void start() {
        if (mLogDumper == null)
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        if (!mLogDumper.isAlive())
            mLogDumper.start();
    }

    /**
     * Stopping is cooperative: the thread sees the flag only after its blocking readLine returns,
     * and cleanup happens in its finally block.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private class LogDumper extends Thread {

        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        private Process logcatProc;


        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                // Append mode, so restarting on the same day adds to the same file.
                out = new FileOutputStream(new File(dir, CURR_INSTALL_LOG_NAME), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            /**
             * 日志等级：*:v , *:d , *:w , *:e , *:f , *:s
             * 显示当前mPID程序的 E 和 I 等级的日志.
             */
            cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            String line = "";
            try {
                //删除超过指定天数的日志
                deleteSDcardExpiredLog();

                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (out != null && line.contains(mPID)) {
                        Date date = new Date(System.currentTimeMillis());
                        String myLogTime = myLogSdf.format(date);
                        // myLogTime is the current second as MM-dd HH:mm:ss; a line that already
                        // starts with exactly that text is written unchanged, and any other line
                        // gets "<time> : " put in front.
                        if (line.startsWith(myLogTime)) {
                            out.write((line + "\n").getBytes());
                        } else {
                            out.write((myLogTime + " : " + line + "\n").getBytes());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the loop ended by stop, end of stream or an IOException: the logcat
                // process is destroyed and the reader and file are closed.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
    }

    /**
     * 删除指定的日期之前有的sd卡日志文件
     */
    private void deleteSDcardExpiredLog() {
        File file = new File(PATH_LOGCAT);
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    String oldFileName = subFile.getName();
                    // Every entry in the folder except today's file is examined; names without a
                    // dot are deleted outright, names with one only when their date part is old
                    // enough.
                    if (!CURR_INSTALL_LOG_NAME.equals(oldFileName)) {
                        //文件名含'.'时按日期判断是否过期，否则直接删除
                        if (oldFileName.contains(".")) {
                            boolean deleteAble = canDeleteSDLog(getFileNameWithoutExtension(oldFileName));
                            if (deleteAble) {
                                subFile.delete();
                                Log.d("logcatHelper", "delete expired log success,the log path is:" + subFile.getAbsolutePath());
                            }
                        } else {
                            subFile.delete();
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取不带扩展名的文件名
     *
     * @param filename String
     * @return String
     */
    private String getFileNameWithoutExtension(String filename) {
        // Cuts at the first dot, so "a.b.log" gives "a"; the only caller checks for a dot first.
        int dotPosition = filename.indexOf(".");
        return (filename.substring(0, dotPosition));
    }

    /**
     * Expiry is now minus 7 days; a file date parses to midnight and counts as expired when
     * strictly earlier. A file dated seven days ago is midnight of that day, which is before the
     * same time of day seven days ago, so it is deleted; one dated six days ago is kept. Names
     * that do not parse return false and are kept.
     */
    public boolean canDeleteSDLog(String fileDateStr) {
        boolean canDelete = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -SDCARD_LOG_FILE_SAVE_DAYS);
        Date expiredDate = calendar.getTime();
        try {
            Date fileCreateDate = sdf.parse(fileDateStr);
            if (fileCreateDate.before(expiredDate)) {
                canDelete = true;
            } else {
                canDelete = false;
            }
        } catch (ParseException e) {
            Log.e("logcatHelper", e.getMessage(), e);
            canDelete = false;
        }
        return canDelete;
    }

}
