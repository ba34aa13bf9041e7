package com.dorrivo.futures.settings;

import android.content.Context;
import android.os.Environment;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ShareImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * Lazily created singleton holding the app's directory paths. Every mkdirs() result is ignored.
 */
public final class CacheDirectories {
    private static final Object lock = new Object();
    private static CacheDirectories instance = null;
    public String appDirName = "SampleMarkets";
    public String cacheDir;
    public String crashReportDir;
    public String noMediaFileName = ".nomedia";
    public String rootDir;
    public String startPageDir;
    public String updateDir;
    public String webPageDir;

    private CacheDirectories(Context context) {
        try {
            // getExternalCacheDir() can return null even with the card mounted; then the internal
            // cache is used.
            this.cacheDir = ShareImageUtil.isSdCardMounted() && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
            this.crashReportDir = this.cacheDir + File.separator + "crashReport";
            File file = new File(this.cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(this.crashReportDir);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // Without a mounted card, rootDir falls back to the internal cache, giving cacheDir +
            // "/SampleMarkets".
            this.rootDir = (ShareImageUtil.isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath() : context.getCacheDir().getPath()) + File.separator + this.appDirName;
            this.updateDir = this.rootDir + File.separator + "update";
            this.startPageDir = this.rootDir + File.separator + "startpage";
            this.webPageDir = this.rootDir + File.separator + "webpage";
            File file3 = new File(this.rootDir);
            if (!file3.exists()) {
                file3.mkdirs();
            }
            try {
                // Writes .nomedia into rootDir. If the file already exists this just returns
                // false, and an IOException is only logged.
                new File(this.rootDir, this.noMediaFileName).createNewFile();
            } catch (IOException e) {
                AppUtil.logException(e);
            }
            File file4 = new File(this.updateDir);
            if (!file4.exists()) {
                file4.mkdirs();
            }
            File file5 = new File(this.startPageDir);
            if (!file5.exists()) {
                file5.mkdirs();
            }
            File file6 = new File(this.webPageDir);
            if (!file6.exists()) {
                file6.mkdirs();
            }
        } catch (Exception e2) {
            AppUtil.logException(e2);
        }
    }

    /**
     * Only the context of the first call is used. Later contexts have no effect.
     */
    public static CacheDirectories getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CacheDirectories(context);
                }
            }
        }
        return instance;
    }
}
