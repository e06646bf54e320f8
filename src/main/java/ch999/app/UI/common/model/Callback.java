/*
 * Groups two single-method callback interfaces, one taking a String and one taking nothing.
 */
package ch999.app.UI.common.model;

/**
 * 异步回调函数
 */
public class Callback{
	public interface UploadFileCallback {
		public void CallBackFuction(String fileUrlPathXB);
    }
	
	public interface asyCallback {
        public void CallBackFuction();
    }
}
