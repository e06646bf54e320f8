// Stand-in for com.scorpio.frame.util.FileUtil (in-house "scorpio frame" library, not served):
// the app's folder on external storage, and clearing the internal cache.
package com.scorpio.frame.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    private static String appDirName = "";

    /** Names the app's folder on external storage. */
    public static void init(String dirName) {
        appDirName = dirName;
    }

    /** The app's folder (the storage root itself until init names one); it may not exist yet. */
    public static String appSavePath() {
        return new File(Environment.getExternalStorageDirectory(), appDirName).getPath();
    }

    /** The full path of fileName inside the app's folder. */
    public static String appSavePathFile(String fileName) {
        return new File(appSavePath(), fileName).getPath();
    }

    /** Deletes everything under the app's internal cache directory. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }
}
