/*
 * Sets up process-wide services at start-up and holds state that screens share: account and push
 * setup, the image loader singleton with its default display options, two cached post lists, and a
 * registry of live activities keyed by string. Application.onCreate runs before any activity is
 * created, so everything set up there is ready for the first screen. Screens register themselves
 * with addActivity and drop out with removeActivity, and finishAllActivities closes every
 * registered one at once.
 */
package com.lorrivio.fitter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.thirdparty.jpush.JPushWrapper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FitterApplication extends Application {

	public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Shared defaults for displaying images: a gray placeholder while loading, for an empty URI
	 * and on failure, with memory and disc caching. It stays null until onCreate assigns it.
	 */
	public static DisplayImageOptions options;
	
	private Map<String, Activity> mActivities = new HashMap<String, Activity>();

	@Override
	public void onCreate() {
		super.onCreate();

		AccountManager.init(this);

		JPushWrapper.init(this);

		initImageLoader(this.getApplicationContext());
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_gray)
		.showImageForEmptyUri(R.drawable.bg_gray)
		.showImageOnFail(R.drawable.bg_gray)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}

	/**
	 * The lists are held by reference as set, with no copy, so every caller sees the same list
	 * object.
	 */
	private List<PostItemDTO> subData, meData;

	public List<PostItemDTO> getSubData() {
		return subData;
	}

	public void setSubData(List<PostItemDTO> subData) {
		this.subData = subData;
	}

	public List<PostItemDTO> getMeData() {
		return meData;
	}

	public void setMeData(List<PostItemDTO> meData) {
		this.meData = meData;
	}

	/**
	 * Keeps at most one activity per key: adding a second activity under the key "detail" finishes
	 * the one already stored there before the new one replaces it.
	 */
	public void addActivity(String key, Activity activity) {
		if (mActivities.containsKey(key)) {
			mActivities.get(key).finish();
		}
		mActivities.put(key, activity);
	}
	
	public void removeActivity(String key) {
		if (mActivities.containsKey(key)) {
			mActivities.remove(key);
		}
	}
	
	public Activity getExistActivity(String key) {
		return mActivities.get(key);
	}

	/**
	 * Finishes every registered activity and skips null entries, then empties the map so later
	 * lookups return null.
	 */
	public void finishAllActivities() {
		Iterator<String> iterator = mActivities.keySet().iterator();
		while (iterator.hasNext()) {
			Activity activity = mActivities.get(iterator.next());
			if (activity != null) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
	
	/**
	 * Configures the shared ImageLoader singleton, the same instance as imageLoader. Loading
	 * threads run at priority NORM_PRIORITY - 2, that is 3. Disc files are named by the MD5 of the
	 * URI and kept in the app cache directory with no size limit, and LIFO order loads the most
	 * recently requested image first.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(cacheDir)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging().build();
		ImageLoader.getInstance().init(config);

	}
}
