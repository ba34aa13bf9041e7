/*
 * Process-wide Application that keeps a static reference to itself and a list of live activities,
 * and at process start sets up the crash handler, the FMAgent and StatService libraries and the
 * image loader. BaseActivity adds each activity to the list in its onCreate and removes it in
 * onDestroy, so the finish methods act only on activities still registered. getInstance returns
 * null until onCreate below has run.
 */
package com.dorrivo.futures.application;

import android.app.Activity;
import android.app.Application;

import cn.fraudmetrix.android.FMAgent;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrivo.futures.api.CrashHandler;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.ChannelUtil;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Set in onCreate; the platform runs Application.onCreate before any activity is created, so
     * getInstance called from an activity sees it set.
     */
    private static MyApplication instance;
    private ArrayList<Activity> activities;

    public static MyApplication getInstance() {
        return instance;
    }

    public MyApplication() {
        this.activities = new ArrayList<>();
    }

    /**
     * Duplicates are not checked; each call adds another entry.
     */
    public final void addActivity(Activity activity) {
        activities.add(activity);
        getPackageName().equals("com.hrcf.futures");
    }
    /**
     * Finishes only the first registered activity whose runtime class equals assignType exactly,
     * so subclasses do not match. The entry stays in the list until that activity's onDestroy
     * removes it.
     */
    public final void finishActivity(Class<?> assignType){
        for (Activity activity:activities){
            if (activity.getClass().equals(assignType)){
                activity.finish();
                break;
            }
        }
    }

    /**
     * finish() only schedules destruction, so the list is not changed while this loop runs;
     * entries leave later through removeActivity.
     */
    public final void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppSettings settings = AppSettings.getInstance(getApplicationContext());
        CrashHandler crashHandler = CrashHandler.getInstance();

        // CrashHandler is initialised only when AppSettings reports that debug mode is off.
        if (!settings.isDebugMode()) {
            crashHandler.init(getApplicationContext());
        }
        // The second argument is true exactly when getDevelopEnvironment() returns 0.
        FMAgent.init(getApplicationContext(), settings.getDevelopEnvironment() == 0);
        // 百度统计
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setAppChannel(this.getApplicationContext(),
                ChannelUtil.getChannel(getApplicationContext(), "defaultchannel"), true);
        // Image loader setup: downloads go through BaseImageDownloader, bitmaps sit in a
        // weak-reference memory cache, the newest queued task runs first (LIFO), worker threads
        // run at NORM_PRIORITY - 2 = 3, and only one decoded size per image is kept in memory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext()).writeDebugLogs().imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory();

        ImageLoaderConfiguration config2 = config.build();
        ImageLoader.getInstance().init(config2);
    }
}
