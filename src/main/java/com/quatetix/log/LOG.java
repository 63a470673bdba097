/*
 * Logs messages to the Android log under one fixed tag and can append them to a file on external
 * storage. getLogger builds an instance that remembers the caller's class name and points its
 * logger field at itself. The instance methods info, warn, debug and error go through showLog to
 * the static LOG method, which filters by level and picks Log.i, Log.w or Log.e. writeLog instead
 * labels the message and hands it to DEBUG, which writes to the file only while bDebug is true.
 */
package com.quatetix.log;

import android.util.Log;

import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LOG
{

    private static final String LOGTAG = "XHClient";

    /**
     * Lower numbers are more severe; LOG drops a message whose level is above m_iLogLevel.
     */
    public static final int ERROR = 1; /*错误*/

    public static final int WARNING = 2; /*警告*/

    public static final int INFO = 3; /*信息*/

    public static final int TRACE = 4; /*跟踪*/

    /**
     * With TRACE as the threshold all four levels pass; lowering it to INFO (3) would drop TRACE
     * (4) messages.
     */
    private static int m_iLogLevel = TRACE; /*默认日志级别*/

    public static void LOG(int level, String sClassName, String message)
    {   
    
    	if (null == sClassName || null == message || level > m_iLogLevel)
        {
        	return;
        }

        String logMessage = "[" + sClassName + "]" + message;
        switch (level)
        {
            // TRACE and INFO share the info channel, so the Android log cannot tell them apart; a
            // level such as 0 or a negative value passes the filter but reaches no case and is not
            // logged.
            case TRACE:
            case INFO:
                Log.i(LOGTAG, logMessage);

                break;
            case WARNING:
                Log.w(LOGTAG, logMessage);

                break;
            case ERROR:
                Log.e(LOGTAG, logMessage);

                break;
            default:
                break;
        }
    }

    /**
     * 获取日志记录类
     * @param sClassName 调用类名
     * @return 日志记录类
     */
    public static LOG getLogger(Class<?> sClassName)
    {
        // Uses the fully qualified name, so a message logged for this class appears as
        // "[com.quatetix.log.LOG]message".
        return LOG.getLogger(sClassName.getName());
    }

    /**
     * 获取日志记录类
     * @param sClassName 调用类名
     * @return 日志记录类
     */
    public static LOG getLogger(String sClassName)
    {
        LOG logger = new LOG(sClassName);
        // showLog and writeLog read the tag through this field, so an instance made with the
        // protected constructor needs setLogger before use or they throw NullPointerException.
        logger.setLogger(logger);
        return logger;
    }

    public void showLog(int level, String sMessage, Throwable e)
    {
        // Every defined level is at most TRACE, so this only drops values above 4; the stack trace
        // is printed through printStackTrace rather than under the log tag.
        if (level <= TRACE)
        {
            LOG(level, logger.getTagNow(), sMessage);
            if (null != e)
            {
                e.printStackTrace();
            }
        }
    }

    public void writeLog(int level, String sMessage, Throwable e)
    {
        // Stays empty for an unknown level, which gives a "[]" prefix.
        String msgL = "";
        switch (level)
        {
            case ERROR:
                msgL = "ERROR";

                break;
            case WARNING:
                msgL = "WARN";

                break;
            case INFO:
            case TRACE:
                msgL = "TARCE";

                break;
            default:
                break;
        }
        DEBUG(this.logger.getTagNow(), "[" + msgL + "]" + sMessage);
    }

    public void info(String sMessage, Throwable e)
    {
        showLog(INFO, sMessage, e);
    }

    public void info(String sMessage)
    {
        this.info(sMessage, null);
    }

    public void warn(String sMessage, Throwable e)
    {
        showLog(WARNING, sMessage, e);
    }

    public void warn(String sMessage)
    {
        this.warn(sMessage, null);
    }

    public void debug(String sMessage, Throwable e)
    {
        showLog(TRACE, sMessage, e);
    }

    public void debug(String sMessage)
    {
        this.debug(sMessage, null);
    }

    public void error(String sMessage, Throwable e)
    {
        showLog(ERROR, sMessage, e);
    }

    public void error(String sMessage)
    {
        this.error(sMessage, null);
    }

    /*调试标示*/
    public static final boolean WRITE_LOG_FILE = false;

    /**
     * Fixed absolute path; if its directory is missing, opening the file fails and DEBUG only
     * prints the exception.
     */
    private static String DEBUG_FILE = "/sdcard/xhrdv2.0/debug.log";

    private static boolean bDebug = false;

    public static void DEBUG(String sClassName, String message)
    {
        if (null == sClassName || null == message)
        {
            return;
        }

        RandomAccessFile in;
        try
        {
            if (bDebug)
            {
                in = new RandomAccessFile(DEBUG_FILE, "rw");
                // Opening in "rw" mode creates the file if it is absent, and seeking to its length
                // makes every write an append after earlier entries.
                long length = in.length();
                in.seek(length);
                // Each line holds the bracketed timestamp, the bracketed tag, then the message,
                // and ends in a newline.
                String log = "[" + getDateString() + "][" + sClassName + "]" + message +"\n";
                // getBytes encodes with the platform default charset.
                in.write(log.getBytes());
                in.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前系统时间格式化后的字符串
     * @return 当前系统时间格式化后的字符串
     */
    private static String getDateString()
    {
        String dateString = null;
        try
        {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateString = sDateFormat.format(Calendar.getInstance().getTime());
        }
        catch (Exception e)
        {
        }
        // Null if formatting fails, which then shows as "null" inside the timestamp brackets.
        return dateString;
    }

    private LOG logger;

    private String tagNow;

    protected LOG(String sClassName)
    {
        this.tagNow = sClassName;

    }

    public String getTagNow()
    {
        return this.tagNow;
    }

    public void setLogger(LOG logger)
    {
        this.logger = logger;
    }

}
