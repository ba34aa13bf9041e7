/*
 * Works out and creates the app's storage folders once per process. These are a cache folder with
 * a crashReport folder inside it, and a root folder named appDirName that holds update, startpage
 * and webpage folders plus an empty .nomedia file. The paths are public fields filled by the
 * private constructor behind a lazily made singleton.
 */
package com.dorrivo.futures.settings;

import android.content.Context;
import android.os.Environment;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ShareImageUtil;

import java.io.File;
import java.io.IOException;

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
        // Everything sits in one try, so an exception stops the remaining steps and leaves later
        // path fields null; it is only logged.
        try {
            // getExternalCacheDir() can return null even with the card mounted; then the internal
            // cache is used.
            this.cacheDir = ShareImageUtil.isSdCardMounted() && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
            this.crashReportDir = this.cacheDir + File.separator + "crashReport";
            File cacheFolder = new File(this.cacheDir);
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }
            File crashReportFolder = new File(this.crashReportDir);
            if (!crashReportFolder.exists()) {
                crashReportFolder.mkdirs();
            }
            // Root and cache are chosen separately: with a card mounted but no external cache dir,
            // cacheDir is internal while rootDir is <external>/SampleMarkets, and updateDir is
            // <external>/SampleMarkets/update.
            this.rootDir = (ShareImageUtil.isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath() : context.getCacheDir().getPath()) + File.separator + this.appDirName;
            this.updateDir = this.rootDir + File.separator + "update";
            this.startPageDir = this.rootDir + File.separator + "startpage";
            this.webPageDir = this.rootDir + File.separator + "webpage";
            File rootFolder = new File(this.rootDir);
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
            try {
                // createNewFile just returns false if the file exists, so reruns are harmless; its
                // IOException is caught here so the folders below are still made.
                new File(this.rootDir, this.noMediaFileName).createNewFile();
            } catch (IOException e) {
                AppUtil.logException(e);
            }
            File updateFolder = new File(this.updateDir);
            if (!updateFolder.exists()) {
                updateFolder.mkdirs();
            }
            File startPageFolder = new File(this.startPageDir);
            if (!startPageFolder.exists()) {
                startPageFolder.mkdirs();
            }
            File webPageFolder = new File(this.webPageDir);
            if (!webPageFolder.exists()) {
                webPageFolder.mkdirs();
            }
        } catch (Exception e2) {
            AppUtil.logException(e2);
        }
    }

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
