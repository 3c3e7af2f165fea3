/*
 * Application subclass that stores itself in a static field when created, runs the helper and
 * initializer setup, and configures the global image loader. Other classes reach it through
 * getInstance(), which returns null until onCreate has run. It also owns a lazily created activity
 * list that AppUpgrader reads and finishes, and it builds the image loader configuration once and
 * reuses it.
 */
package net.tallavia.hkgs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.peace.help.HelpUtils;
import com.peace.help.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.common.AppInitializer;

public class HappyApp extends Application {
	private List<Activity> activities;
	private ImageLoaderConfiguration imageLoaderConfig;
	/**
	 * Assigned in onCreate, so it is null for any code that runs before the application is
	 * created.
	 */
	static HappyApp instance;
	public static org.xutils.DbManager.DaoConfig daoConfig;

	public static HappyApp getInstance() {
		return instance;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance() is already non-null for every init step that follows.
		instance = this;
		HelpUtils.init(this);
		new AppInitializer(this);
		ThreadManager.getInstance();
		initImageLoader(getApplicationContext());
	}

	public static org.xutils.DbManager.DaoConfig getDaoConfig() {
		return daoConfig;
	}

	public void initImageLoader(Context context)
	{
		ImageLoader.getInstance().init(getImageLoaderConfig());
	}

	public ImageLoaderConfiguration getImageLoaderConfig() {
		if (imageLoaderConfig == null) {
			// Uses three worker threads with LIFO queueing, so the newest requests load first.
			// 62914560 bytes is 60 × 1024 × 1024, a 60 MiB disk cache, and cache file names are
			// MD5 hashes.
			imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).threadPriority(3).memoryCacheExtraOptions(480, 800)
					.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(62914560)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs().build();
		}
		return imageLoaderConfig;
	}

	/**
	 * Creates the list on first call, so callers never get null. The same list object is returned
	 * each time, so changes by one caller are seen by all.
	 */
	public List<Activity> getActivities() {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		return activities;
	}
}
