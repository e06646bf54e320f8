/*
 * Caches downloaded bitmaps in two memory levels and in files on external storage. A static
 * access-ordered map holds up to HARD_CACHE_CAPACITY bitmaps; the least recently used one
 * overflows into a static soft-reference map, and a soft hit is moved back. Memory keys come from
 * CommonFun.imgCacheName of URL and size, while disk files are named by the URL's MD5 plus its
 * extension, so one file serves every size. Lookups try memory, then disk; saving from a stream
 * first trims the directory by last-modified time.
 */
package ch999.app.UI.app.DAl.imageManage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import ch999.app.UI.app.BLL.BitmapUtil;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.MD5;
import ch999.app.UI.common.model.ImgLoadResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责对图片进行缓存
 */
public class ImageCache {

    public ImageCache(){

    }

    /**
     * Both limits are in megabytes: maxCacheSize caps the bytes in the cache directory, and
     * allowCaching is the free space at or below which nothing new is written.
     */
    public  ImageCache(int maxCacheSize,int allowCaching){
        this.maxCacheSize = maxCacheSize;//缓存目录的最大大小
        this.allowCaching =allowCaching;//SD卡剩余空间下限
    }

    //初始化SD路径
    public ImageCache(String SdCacheUrl) {
        this.SdCacheUrl = SdCacheUrl;
    }

    public ImageCache(String SdCacheUrl,int maxCacheSize,int allowCaching) {
        this.SdCacheUrl = SdCacheUrl;
        this.maxCacheSize = maxCacheSize;//缓存目录的最大大小
        this.allowCaching =allowCaching;//SD卡剩余空间下限
    }

    public String getSdCacheUrl() {
        return SdCacheUrl;
    }

    public void setSdCacheUrl(String sdCacheUrl) {
        SdCacheUrl = sdCacheUrl;
    }

    // SD卡状态
    private static String sdState = Environment.getExternalStorageState();
    public String SdCacheUrl = android.os.Environment.getExternalStorageDirectory() + "/CH999/Cache";


    private int maxCacheSize = 20;//缓存目录的最大大小(M)
    private int allowCaching =50;//SD卡剩余空间低于此值时不再缓存(M)

    /**
     * 图片缓存技术的核心类，用于缓存所有下载好的图片，在缓存个数超过设定值时会
     * 将最近最少使用的图片移入软引用缓存。
     */
    public static int HARD_CACHE_CAPACITY = 30;//硬引用缓存个数
    /**
     * The constructor's true argument makes iteration follow access order, so the eldest entry is
     * the least recently read or written. Every access in this class holds this map's monitor,
     * since LinkedHashMap is not synchronized.
     */
    private static LinkedHashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            int tempsize = size();
            boolean shouldRemove = false;
            // Runs after each put: with capacity 30, the 31st distinct key moves the least
            // recently used bitmap into the soft map, where the collector may free it under memory
            // pressure.
            if (tempsize > HARD_CACHE_CAPACITY) {
                // 当硬引用缓存太大时，将最旧的元素移入软引用缓存
                mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                shouldRemove = true;
            }
            return shouldRemove;
        }
    };

    /**
     * 保存从硬引用缓存中移出的图片（软引用）
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            HARD_CACHE_CAPACITY / 2);


    /**
     * <p>Title: getBitmapFromCache</p>
     * <p>Description: 获取缓存图片，先从内存中获取，如果没有，再从本地获取。</p>
     *
     * @param imgUrl    图片Url
     * @param isCache   是否将内容变更到内存缓存中
     * @return 返回缓存中的图片如果缓存没有则为null
     */
    public Bitmap getBitmapFromCache(String imgUrl,int imgWidth,int imgHeight,boolean isCache) {
        try
        {
            Bitmap bitmap = null;

            bitmap = getBitmapFromRamCache(imgUrl,imgWidth,imgHeight, isCache);
            if (bitmap == null) {
                bitmap = getBitmapFromSDCache(imgUrl,imgWidth,imgHeight, isCache);
            }
            return bitmap;
        }
        catch (Exception e)
        {
            return  null;
        }
    }


    /**
     * <p>Title: getBitmapFromRamCache</p>
     * <p>Description: 从内存中获取缓存图片。</p>
     *
     * @param isCache   是否将内容变更到内存缓存中
     * @return 返回缓存中的图片如果缓存没有则为null
     */
    public Bitmap getBitmapFromRamCache(String imgUrl,int imgWidth,int imgHeight,boolean isCache) {
        try
        {
            Bitmap bitmap = null;

            // Uses the same key as addImageCache, so a bitmap cached at one size is not returned
            // for another size.
            String url = CommonFun.imgCacheName(imgUrl, imgWidth, imgHeight);
            synchronized (mHardBitmapCache) {
                bitmap = mHardBitmapCache.get(url); // 如果在硬引用缓存中找到，把图片移动到链尾。
                if (bitmap != null) {
                    //先移除再放进去，为了保证最近使用的在链尾
                    mHardBitmapCache.remove(url);
                    mHardBitmapCache.put(url, bitmap);
                    return bitmap;
                }
            }

            // 在软引用中寻找缓存
            SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
            // A reference whose bitmap was collected is removed and the call reports a miss. On a
            // live hit, putting it back into the hard map can evict that map's eldest entry into
            // the soft map.
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    //将图片移回硬缓存
                    synchronized (mHardBitmapCache) {
                        mHardBitmapCache.put(url, bitmap);
                    }
                    mSoftBitmapCache.remove(url);
                    return bitmap;
                } else {
                    //不存在，则移除明细
                    mSoftBitmapCache.remove(url);
                }
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * <p>Title: getBitmapFromSDCache</p>
     * <p>Description: 从SD卡中获取缓存图片。</p>
     *
     * @param imgUrl    图片Url
     * @param isCache   是否将内容变更到内存缓存中
     * @return 返回缓存中的图片如果缓存没有则为null
     */
    public Bitmap getBitmapFromSDCache(String imgUrl,int imgWidth,int imgHeight,boolean isCache) {
        try
        {
            String url = CommonFun.imgCacheName(imgUrl, imgWidth, imgHeight);
            // The file name is the MD5 of the full URL plus everything from its last dot, so a URL
            // ending in .jpg gives the hash followed by .jpg; a URL with no dot makes
            // substring(-1) throw, and the catch returns null.
            String SDurl = MD5.getMD5(imgUrl) + imgUrl.substring(imgUrl.lastIndexOf("."));
            // 在本地中寻找缓存
            Bitmap sdCacheImage = getSdCacheImage(SDurl, imgWidth, imgHeight);
            // A disk hit goes into the hard cache only when isCache is true; otherwise the next
            // call decodes the file again.
            if (sdCacheImage != null) {
                //isCache为true时将图片放入内存缓存
                if(isCache) {
                    synchronized (mHardBitmapCache) {
                        mHardBitmapCache.put(url, sdCacheImage);
                    }
                }
                //返回图片
                return sdCacheImage;
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    //释放单个图片内存
    public static void  releaseImage(String imgUrl){
        // Builds the disk-style name (MD5 plus extension) and looks only in the soft map; a bitmap
        // found there is recycled, so nobody may draw it afterwards.
        String url = MD5.getMD5(imgUrl) + imgUrl.substring(imgUrl.lastIndexOf("."));
        if (mSoftBitmapCache.containsKey(url)) {
            SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
            Bitmap bitmap = bitmapReference.get();
            if (null != bitmap) {
                bitmap.recycle();
            }
            mSoftBitmapCache.remove(url);
        }
    }

    //释放 多个图片内存
    public static void releaseImage(List<String> imgUrls){
        for(int i=0;i<imgUrls.size();i++){
            // Here the keys are the strings given as-is, and bitmaps found in the hard cache are
            // removed from the map and recycled.
            if (mSoftBitmapCache.containsKey(imgUrls.get(i))) {
                SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(imgUrls.get(i));
                Bitmap bitmap = bitmapReference.get();
                if (null != bitmap) {
                    bitmap.recycle();
                }
                mSoftBitmapCache.remove(imgUrls.get(i));
            }
            synchronized (mHardBitmapCache) {
                if(mHardBitmapCache.containsKey(imgUrls.get(i)))
                {
                    // remove returns the stored bitmap, which is recycled while the lock is still
                    // held.
                    mHardBitmapCache.remove(imgUrls.get(i)).recycle();
                }
            }
        }

    }

    /**
     * <p>Title: addImageCache</p>
     * <p>Description: 将处理好的图片添加到缓存</p>
     *
     * @param imgRes    网络图片返回结果
     */
    public void addImageCache(ImgLoadResult imgRes) {
        // Stores in memory only; the disk copy is written separately by SaveLoadImage. A put past
        // capacity moves the least recently used entry to the soft map.
        String url = CommonFun.imgCacheName(imgRes.getImgUrl(), imgRes.getTargetWidth(), imgRes.getTargetHeight());
            //加入缓存
            synchronized (mHardBitmapCache) {
                mHardBitmapCache.put(url, imgRes.getBitmap());
            }
    }

    /**
     * Writes a JPEG at quality 100 under the MD5-plus-extension name that getBitmapFromSDCache
     * looks up; errors are printed, not reported to the caller.
     */
    private void SaveLoadImage(String imgUrl, Bitmap bitmap) {
        File dirFile = new File(SdCacheUrl);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String name = MD5.getMD5(imgUrl) + imgUrl.substring(imgUrl.lastIndexOf("."));
        File bitmapFile = new File(SdCacheUrl, name);
        if (!bitmapFile.exists()) {
            try {
                bitmapFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved file's absolute path, or an empty string when storage is unmounted, free
     * space is not above allowCaching, or any exception occurs. When a file is written, the stream
     * has been read to its end.
     */
    public String SaveLoadImage(String imgUrl, InputStream is) {
        String SDImageUrl ="";
        try {
            boolean sdCardExist = sdState.equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
            if (!sdCardExist) {
                return SDImageUrl;
            }
            //缓存超标的话 清除缓存文件（使用文件的最后修改时间来判断最近使用）
            removeCache();

            //SD卡剩余空间足够时才缓存
            if(freeSpaceOnSd()>allowCaching) {
                File dirFile = new File(SdCacheUrl);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();//递归创建文件夹
                }
                String name = MD5.getMD5(imgUrl) + imgUrl.substring(imgUrl.lastIndexOf("."));
                File bitmapFile = new File(SdCacheUrl, name);
                FileOutputStream fos = new FileOutputStream(bitmapFile);
                // If a read or write throws, copied stays false, so the finally block closes the
                // stream and deletes the partial file before the outer catch returns an empty
                // string.
                boolean copied = false;
                try {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    copied = true;
                } finally {
                    if (!copied) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                        bitmapFile.delete();
                    }
                }
                SDImageUrl = SdCacheUrl + "/" + name;
            }
        } catch (FileNotFoundException e) {
            SDImageUrl = "";
            e.printStackTrace();
        } catch (IOException e) {
            SDImageUrl = "";
            e.printStackTrace();
        } catch (Exception e) {
            SDImageUrl = "";

        }
        return SDImageUrl;
    }

    // 删除SD卡中的图片缓存目录
    public void deleteImageCache() {
        // Removes the cache directory itself as well as its contents; nothing happens if storage
        // was unmounted when the class loaded.
        File cacheDir = new File(SdCacheUrl);
        deleteFile(cacheDir);
    }

    // 递归删除文件
    private void deleteFile(File file) {
        boolean sdCardExist = sdState.equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (!sdCardExist) {
            return;
        }
        if (file.exists())
        {   // 判断文件是否存在
            if (file.isFile())
            {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory())
            { // 否则如果它是一个目录
                // Children go first because File.delete fails on a non-empty directory; the delete
                // after the branch then removes the emptied directory or the file.
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++)
                {     // 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            file.delete();
        }
    }

    // 获取SD卡中的图片，不存在则返回null
    public Bitmap getSdCacheImage(String bitmapName,int imgWidth,int imgHeight) {
        // Scans the top-level listing for an exact name match; listFiles gives null when the
        // directory is missing, which yields null. A match is decoded with sampling toward the
        // requested size.
        Bitmap bitmap = null;
        File cacheDir = new File(SdCacheUrl);
        File[] cacheFiles = cacheDir.listFiles();
        int i = 0;
        if (cacheFiles != null) {
            for (i = 0; i < cacheFiles.length; i++) {
                if (bitmapName.equals(cacheFiles[i].getName())) {
                    break;
                }
            }
            if (i < cacheFiles.length) {
                bitmap = BitmapUtil.decodeSampledBitmapFromSDCard(SdCacheUrl + "/"
                                + bitmapName, imgWidth,
                        imgHeight);
            }
        }
        return bitmap;
    }

    // 修改文件的最后修改时间
    public void updateFileTime1(String dir, String fileName) {
        File file = new File(dir, fileName);
        // Setting the time to now makes removeCache treat the file as recently used, since it
        // deletes the oldest times first.
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    //当SD卡中文件超出一定大小或剩余空间不多，则进行清理 可清理掉40%的图片缓存
    private void  removeCache(){
        final File dir = new File(SdCacheUrl);
        final File[] files = dir.listFiles();
        if(files!=null) {
            //文件夹的总大小
            int dirSize = 0;
            for (int i = 0; i < files.length; i++) {
                dirSize += files[i].length();
            }
            // With the default 20 MB the limit is 20*1024*1024 = 20971520 bytes; cleanup also runs
            // when free space is below allowCaching, even if the directory is small.
            if(dirSize>maxCacheSize*1024*1024||allowCaching> freeSpaceOnSd()) {
                // Forty percent plus one, truncated: 10 files give (int)(4.0+1) = 5, and one file
                // gives (int)1.4 = 1.
                int removeFactor = (int) ((0.4 * files.length) + 1); //删除百分之四十
                // Ascending by last-modified time, so the loop removes the oldest files first.
                Arrays.sort(files, new FileLastModifSort());//排序

                for (int i = 0; i < removeFactor; i++) {
                    files[i].delete();
                }
            }
        }
    }

    //排序依照修改时间由远及近
    class FileLastModifSort implements Comparator<File> {
        public int compare(File f1, File f2) {
            return f1.lastModified() > f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1);
        }
    }

    //取得SD卡当前可用空间大小（M）
    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Example: 1,000,000 available blocks of 4096 bytes are 4,096,000,000 bytes, about 3906.25
        // MB, returned as 3906.
        double sdFreeMB = ((double)stat.getAvailableBlocks() * (double) stat.getBlockSize()) / 1024 / 1024;
        return (int) sdFreeMB;
    }


    //保存头像到sd卡Myface文件夹
    public void SavefaceImage(Bitmap bitmap, boolean istemp) {
        // istemp picks Myface/temp instead of Myface; both use the fixed name myface.png, so each
        // save replaces the earlier picture in that folder.
        String dir="";
        if (istemp)
        dir = Environment.getExternalStorageDirectory() + "/CH999/Myface/temp";
        else
            dir = Environment.getExternalStorageDirectory() + "/CH999/Myface";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String name ="myface.png";
        File bitmapFile = new File(dir, name);
        if (!bitmapFile.exists()) {
            try {
                bitmapFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //从sd卡获取头像图片
    public Bitmap getbmfromSD(String filePath) {
        // Decodes at full size, with no sampling.
        File mfile = new File(filePath);
        if (mfile.exists()) {
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }

    public Bitmap getbmfromSD_myface(String filePath,Boolean noDecode) {
        File mfile = new File(filePath);
        // Returns null when the file is missing or noDecode is true.
        if (mfile.exists() &&noDecode==false ) {
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }


}
