/*
 * Downloads one image over HTTP, saves it to the disk cache through ImageCache, decodes it toward
 * the target size and posts the result to the given Handler. The message's what is 1 after an HTTP
 * 200 and 0 for other statuses; its obj is an ImgLoadResult with a null bitmap when nothing was
 * loaded. If an exception is thrown, no message is posted.
 */
package ch999.app.UI.app.DAl.imageManage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import ch999.app.UI.app.BLL.BitmapUtil;
import ch999.app.UI.common.model.ImgLoadResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImageThread implements Runnable{
	Handler handler;
	String imageUrl;
	int isSuccess ;
	int targetWidth;//目标图片的宽
	int targetHeight;

	public DownLoadImageThread(Handler hand, String imageUrl,int width,int height){
		this.handler = hand;
		this.imageUrl = imageUrl;
		this.targetWidth=width;
		this.targetHeight=height;
	}

	public void run(){
		Bitmap bitmap = null;
		try{
			URL myFileUrl = new URL(imageUrl);
			HttpURLConnection conn = ( HttpURLConnection )myFileUrl.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			if(conn.getResponseCode()==200) {
				InputStream is = conn.getInputStream();
				ImageCache imgCache = new ImageCache();
				String  reqResult = imgCache.SaveLoadImage(imageUrl, is);
				// An empty path means the disk cache stored nothing (storage unmounted, too little
				// free space or a write error), so the bitmap is decoded from the stream instead
				// of a saved file.
				if(reqResult.equals("")) {
					bitmap = BitmapUtil.decodeSampleBitmapFromBitmap(BitmapFactory.decodeStream(is), this.targetWidth, this.targetHeight);
				}
				else {
					bitmap = BitmapUtil.decodeSampledBitmapFromSDCard(reqResult,this.targetWidth, this.targetHeight);
				}
				is.close();
				isSuccess = 1;
			}else{
				isSuccess = 0;
			}
		} catch ( IOException e ) { 
			e.printStackTrace();
			isSuccess = 0;
			return;
		} catch(Exception e){
			isSuccess = 0;
			return;
		}
		Message msg = handler.obtainMessage(isSuccess, new ImgLoadResult(imageUrl, bitmap, targetWidth, targetHeight));
		handler.sendMessage(msg);
	}
}
