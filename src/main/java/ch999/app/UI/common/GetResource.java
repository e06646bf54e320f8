/*
 * Static helpers that read values from a Context: strings, string arrays, colors, color state
 * lists and dimensions by resource id, an icon font from the assets folder, and the screen width.
 * Each call reads fresh from the Context's Resources or assets and keeps nothing between calls.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;

public class GetResource {

	/**
	 * 通过字符id获取字符串
	 * @param context
	 * @param resid
	 * @return
	 */
	public static String getString2resid(Context context,int resid){
		String str = "";
		Resources r = context.getResources();
		str = r.getString(resid);
		return str;
	}

	/**
	 * Returns the dimension in pixels as Resources.getDimension computes it; if the lookup throws,
	 * the message is logged and 10 is returned instead.
	 */
	public static float getDimension2resid(Context context,int resID){
		try {
			Resources r = context.getResources();
			return r.getDimension(resID);
		}catch (Exception e){
			String msg=e.getMessage();
			Log.i("tag",msg);
		}
    return 10;
	}
	/**
	 * 通过数组id获取字符串
	 * @param context
	 * @param resid
	 * @return
	 */
	public static String[] getStringArray2resid(Context context,int resid){
		String[] str = null;
		Resources r = context.getResources();
		str = r.getStringArray(resid);
		return str;
	}
	/**
	 * 通过颜色id获取颜色
	 * @param context
	 * @param resid
	 * @return
	 */
	public static int getColor2resid(Context context,int resid){
		int reint = 0;
		Resources r = context.getResources();
		reint = r.getColor(resid);
		return reint;
	}

	/**
	 * 通过id获取颜色替代值
	 * @param context
	 * @param resid
     * @return
     */
	public static ColorStateList getColorStateList2resid(Context context,int resid){
		ColorStateList csl = null;
		Resources r = context.getResources();
		csl = r.getColorStateList(resid);
		return csl;
	}

	/**
	 * 获取字体
	 * @param context
	 * @return
	 */
	public static Typeface getFace(Context context){
		Typeface tf = null;
		// The path is relative to the assets root, and a new Typeface is created on every call.
		String fontPath = "iconfont/iconfont.ttf";
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		return tf;
	}

	/**
	 * 屏幕宽度
	 * 
	 * @param context
	 *            上下文
	 * @return 屏幕宽度
	 */
	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width in pixels of the current display metrics, so the value changes when the screen
		// rotates.
		return dm.widthPixels;
	}
}
