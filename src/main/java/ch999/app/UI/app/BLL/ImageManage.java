/*
 * Loads bitmaps for callers and answers through Callback.CallbackFunction with a status, the
 * bitmap and the URL. The status is 0 when the application's isPicture flag is off, 1 on a cache
 * hit, or otherwise the download message's what. GetImage checks the RAM cache first, then
 * LoadImgAsync reads the SD cache in the background, and only a miss there submits a
 * DownLoadImageThread to the shared pool. GetHomeImage1 does a single getBitmapFromCache lookup
 * before downloading. Both download paths share loadImgList, so simultaneous requests for one
 * image start a single download and are all answered by one Handler message.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import ch999.app.UI.app.DAl.imageManage.DownLoadImageThread;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.MD5;
import ch999.app.UI.common.model.ImgLoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManage {

	private ImageCache imageCache;
	private ExecutorService executorService;
	private Context context;
	private Ch999Application ch999Application;
	/**
	 * Waiting requests, keyed by the MD5 of the trimmed URL; an entry lives only while its
	 * download is in flight and is removed once its callbacks have run.
	 */
	private Map<String, List<Callback>> loadImgList;

	public ImageManage(Context context) {

		this.context = context;
		imageCache = new ImageCache();

		int cpuNums = Runtime.getRuntime().availableProcessors();

		// The pool holds twice the core count, e.g. 4 cores give 8 parallel downloads; further
		// submissions wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(cpuNums * 2);
		ch999Application = (Ch999Application) context.getApplicationContext();
		loadImgList = new HashMap<String, List<Callback>>();
	}

	/**
	 * A RAM hit answers at once on the caller's thread; a miss hands off to LoadImgAsync, so the
	 * callback may come later.
	 */
	public void GetImage(String imgUrl, int targetWidth, int targetHeight,
			Boolean isCache, Callback callback) {
		if (!ch999Application.isPicture()) {
			callback.CallbackFunction(0, null, null);
		} else {
			Bitmap ramImgCache = imageCache.getBitmapFromRamCache(imgUrl,
					targetWidth, targetHeight, isCache);
			if (ramImgCache != null) {
				callback.CallbackFunction(1,
						ramImgCache, imgUrl);
			} else {

				LoadImgAsync loadImgAsy = new LoadImgAsync(imgUrl, targetWidth,
						targetHeight, isCache, callback);
				loadImgAsy.execute();
			}
		}
	}

	public void GetHomeImage1(String imgUrl, int targetWidth, int targetHeight,
			Boolean isCache, Callback callback) {
		if (!ch999Application.isPicture()) {
			callback.CallbackFunction(0, null, null);
		} else {
			Bitmap cacheimage = imageCache.getBitmapFromCache(imgUrl,
					targetWidth, targetHeight, isCache);
			if (cacheimage != null) {
				callback.CallbackFunction(1,
						cacheimage, imgUrl);
			} else {
				try {
					String md5Url = MD5.getMD5(imgUrl.trim());
					// A download for this URL is already running, so the callback only joins its
					// list and no second thread starts.
					if (loadImgList.containsKey(md5Url)) {
						loadImgList.get(md5Url).add(callback);
						return;
					} else {
						List<Callback> tempList = new ArrayList<Callback>();
						tempList.add(callback);
						loadImgList.put(md5Url, tempList);
					}
				} catch (Exception e) {

				}

				// The handler is bound to the looper of the thread that creates it, so callbacks
				// run there; a result is cached only when what is 1 and isCache is set.
				Handler handler = new Handler() {
					public void handleMessage(Message mes) {
						ImgLoadResult imgRes = ((ImgLoadResult) mes.obj);
						if (mes.what == 1
								&& isCache) {

							imageCache.addImageCache(imgRes);

						}
						String md5ImgUrl = MD5.getMD5(imgRes.getImgUrl().trim());
						// Every queued callback gets the same result; removing the key afterwards
						// lets a later request for this URL start a fresh download.
						for (int i = 0; loadImgList.containsKey(md5ImgUrl)
								&& i < loadImgList.get(md5ImgUrl).size(); i++) {

							loadImgList
									.get(md5ImgUrl)
									.get(i)
									.CallbackFunction(mes.what,
											imgRes.getBitmap(),
											imgRes.getImgUrl());

						}
						if (loadImgList.containsKey(md5ImgUrl)) {
							loadImgList.remove(md5ImgUrl);
						}

					}
				};
				executorService.submit(new DownLoadImageThread(handler, imgUrl,
						targetWidth, targetHeight));

			}
		}

	}

	public void clearImageCache() {
		ClearImgAsync clearImgAsync = new ClearImgAsync();

		clearImgAsync.execute();
	}

	class LoadImgAsync extends AsyncTask<Integer, Integer, Bitmap> {

		private String imgUrl;
		private int targetWidth;
		private int targetHeight;
		private Boolean isCache;
		private Callback callback;

		public LoadImgAsync(String imgUrl, int targetWidth, int targetHeight,
				Boolean isCache, Callback callback) {
			this.imgUrl = imgUrl;
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
			this.isCache = isCache;
			this.callback = callback;
		}

		/**
		 * Runs off the main thread; null means the SD cache had no usable copy.
		 */
		protected Bitmap doInBackground(Integer... loadPar) {

			return imageCache.getBitmapFromSDCache(imgUrl, targetWidth,
					targetHeight, isCache);

		}

		/**
		 * Runs after the SD lookup on the main thread, repeating the grouping and download logic
		 * of GetHomeImage1 on a miss.
		 */
		protected void onPostExecute(Bitmap cacheimage) {

			if (cacheimage != null) {

				callback.CallbackFunction(1,
						cacheimage, imgUrl);

			} else {
				try {
					String md5Url = MD5.getMD5(imgUrl.trim());
					if (loadImgList.containsKey(md5Url)) {
						loadImgList.get(md5Url).add(callback);
						return;
					} else {
						List<Callback> tempList = new ArrayList<Callback>();
						tempList.add(callback);
						loadImgList.put(md5Url, tempList);
					}
				} catch (Exception e) {

				}
				Handler handler = new Handler() {
					public void handleMessage(Message mes) {
						ImgLoadResult imgRes = ((ImgLoadResult) mes.obj);
						if (mes.what == 1
								&& isCache) {

							imageCache.addImageCache(imgRes);

						}
						String md5ImgUrl = MD5.getMD5(imgRes.getImgUrl().trim());
						for (int i = 0; loadImgList.containsKey(md5ImgUrl)
								&& i < loadImgList.get(md5ImgUrl).size(); i++) {

							loadImgList
									.get(md5ImgUrl)
									.get(i)
									.CallbackFunction(mes.what,
											imgRes.getBitmap(),
											imgRes.getImgUrl());

						}
						if (loadImgList.containsKey(md5ImgUrl)) {
							loadImgList.remove(md5ImgUrl);
						}

					}
				};
				executorService.submit(new DownLoadImageThread(handler, imgUrl,
						targetWidth, targetHeight));

			}
		}
	}

	class ClearImgAsync extends AsyncTask<Integer, Integer, Boolean> {

		/**
		 * Deletion runs in the background and the returned flag is not used.
		 */
		protected Boolean doInBackground(Integer... arg0) {
			imageCache.deleteImageCache();
			return true;
		}

		protected void onPostExecute(Boolean result) {

		}
	}
}
