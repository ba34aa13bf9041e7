/*
 * Installs a process-wide handler for uncaught exceptions that writes a crash report to the cache
 * directory, uploads it and then kills the process. init must run first, because it saves the
 * context that CrashReportThread uses later and the previous default handler. On a crash,
 * handleException starts a CrashReportThread, which calls getStackTrace, saveCrashReport and
 * buildLogParams. Meanwhile the crashing thread sleeps for three seconds to give that thread time
 * before it forces the exit.
 */
package com.dorrivo.futures.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.futures.settings.CacheDirectories;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;

/**
 * 全局错误日志捕捉
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Not volatile; its creation is guarded by LOCK inside getInstance.
     */
    private static CrashHandler instance;
    private static final Object LOCK = new Object();
    /**
     * Set by init and read directly by CrashReportThread; it stays null until init runs.
     */
    Context context; //程序的Context对象
    /**
     * The previous handler, captured in init so it can still serve when this one declines an
     * exception.
     */
    private Thread.UncaughtExceptionHandler defaultHandler; //系统默认的UncaughtException处理类 
    
    private CrashHandler(){}
    
    /**
     * 构建发送到服务器分析上传的日志内容
     * @param appInfo
     * @param deviceInfo
     * @param crashInfo
     * @return
     */
    static JSONObject buildLogParams(String appInfo, String deviceInfo, String crashInfo) {
    	// AppInfo is sent as given, while the device and crash text pass through
    	// TextUtil.replaceIllegalChars with an empty replacement.
    	JSONObject jsonObject = new JSONObject();
    	jsonObject.put("AppInfo", appInfo); //APP信息
    	jsonObject.put("DeviceInfo", TextUtil.replaceIllegalChars(deviceInfo, "")); //设备信息
    	jsonObject.put("CrashInfo", TextUtil.replaceIllegalChars(crashInfo, "")); //错误信息
    	jsonObject.put("AppType", "Android");
		return jsonObject;
    }
    
    /** 
     * 获取CrashHandler实例
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {
    	if(instance==null){
    		synchronized (LOCK) {
    			if(instance==null){
    				instance = new CrashHandler();
    			}
    		}
    	}
        return instance;
    }    
    
    /** 
     * 初始化
     * @param context 
     */
    public void init(Context context) {
        //赋值给全局的Context对象，在后面代码中使用
        this.context = context;
        //获取系统默认的UncaughtException处理类
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置当前类为程序的默认处理类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 
     * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
     *  
     * @param thread thread
     * @param throwable 异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException declines only a null throwable, and then the saved handler runs if there
        // is one. Any non-null throwable, or a null one with no saved handler, leads to the forced
        // exit below.
        if (!handleException(throwable) && null != defaultHandler) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // Time for CrashReportThread to show its toast, save the file and post the log;
                // whatever it has not finished is lost when the process is killed.
                Thread.sleep(3000);//等待用户日志提交
            } catch (InterruptedException interruptedException) {
            	AppUtil.logException(interruptedException);
            }
            //强制关闭异常程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *  
     * @param throwable 异常
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable throwable) {
        if (null == throwable) {
            return false;
        } else {
        	// Reporting runs on its own thread so the crashing thread can sleep and then exit
        	// without joining it.
        	new CrashReportThread(this, throwable).start();
            return true;
        }
    }
    
    /**
     * 记录错误信息
     * @param throwable 异常
     * @return 支持IO递归获取异常
     */
    public static String getStackTrace(Throwable throwable) {
    	Writer writer = new StringWriter();
    	PrintWriter printWriter = new PrintWriter(writer);
    	// Prints the throwable's trace, then the trace of each cause in turn until getCause
    	// returns null.
    	while(true){
    		throwable.printStackTrace(printWriter);
        	throwable = throwable.getCause();
        	if(null == throwable){
        		break;
        	}
    	}
    	// 关闭printWriter & writer
		try {
			printWriter.close();
			writer.close();	
		} catch (IOException e) {
			AppUtil.logException(e);
		}
    	// Trimmed to drop the trailing line break that the last printed frame leaves.
    	return writer.toString().trim();
    }
    
    /**
     * 保存错误信息到文件中
     *  
     * @return 返回文件名称,便于将文件传送到服务器
     */
    final String saveCrashReport(String appInfo, String deviceInfo, String crashInfo) {
    	String fileName = null;
    	try {
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            // Raw epoch milliseconds follow the second-resolution time, so two reports saved in
            // the same second get different names.
            fileName = "crashReport-" + dateFormat.format(System.currentTimeMillis()) + "-" + System.currentTimeMillis() + ".txt";
            // The directory comes from CacheDirectories; if the file cannot be opened, the
            // exception is logged and the method returns null.
            FileOutputStream fileOutputStream = new FileOutputStream(CacheDirectories.getInstance(context).crashReportDir + File.separator + fileName);             
            StringBuffer crashReport = new StringBuffer();
            // File layout: app info, device info and stack trace, one newline apart; getBytes uses
            // the platform default charset.
            crashReport.append(appInfo).append("\n").append(deviceInfo).append("\n").append(crashInfo);
            fileOutputStream.write(crashReport.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception exception) {
        	AppUtil.logException(exception);
        	fileName=null;
        }
        return fileName;
    }  
}
