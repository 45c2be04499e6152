/*
 * Empties the app's cache directory, its databases directory and any directories the caller names;
 * each public method hands directories to one helper that deletes their direct children.
 */
package com.braravex.clean;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存与本地数据
 */
public class DataCleanManager {

	/** 清除 /data/data/com.xxx.xxx/cache 下的内容 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除数据库目录及传入的各目录下的内容 */
	public static void cleanApplicationData(Context context, String... filepath) {
		// The name need not exist; only its parent, the databases directory, is used.
		deleteFilesByDirectory(context.getDatabasePath("any").getParentFile());
		for (String filePath : filepath) {
			deleteFilesByDirectory(new File(filePath));
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		// listFiles gives null for a missing directory, which is then skipped.
		if (files != null) {
			for (File item : files) {
				item.delete();
			}
		}
	}
}
