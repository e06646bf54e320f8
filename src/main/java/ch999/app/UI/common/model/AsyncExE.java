/*
 * Delays a callback. doInBackground sleeps on a worker thread for the number of milliseconds
 * passed to execute. onPostExecute then calls the stored asyCallback on the UI thread.
 */
package ch999.app.UI.common.model;

import android.os.AsyncTask;

/**
 * 异步执行函数
 * 第一个参数，Params，在执行AsyncTask时需要传入的参数，可用于在后台任务中使用。
 * 第二个参数，Progress，后台任务执行时，如果需要在界面上显示当前的进度，则使用这里指定的泛型作为进度单位。
 * 第三个参数，Result，当任务执行完毕后，如果需要对结果进行返回，则使用这里指定的泛型作为返回值类型。
 */
public class AsyncExE extends AsyncTask<Integer, Integer, String>  {
	Callback.asyCallback callback;
	public AsyncExE(Callback.asyCallback callback) {
		super();
		this.callback=callback;
	}

     /**
      * doInBackground(Params...)方法中的所有代码都会在子线程中运行，我们应该在这里去处理所有的耗时任务。
      * 这里等待传入的毫秒数。
      */
     @Override  
     protected String doInBackground(Integer... params){  
         try {  
         	// Only params[0] is read, so execute needs at least one value.
         	long time=params[0].intValue();
             Thread.sleep(time);  
         } catch (InterruptedException e) {  
             // An interrupt ends the wait early, but onPostExecute still runs the callback.
             e.printStackTrace();  
         }  
         return "";  
     }

     /**
     * 在doInBackground(Params...)方法中的任务执行完毕后会被调用，在这个方法中执行一些更新UI操作。
     */
     @Override  
     protected void onPostExecute(String result) {  
        callback.CallBackFuction();
     }
}
