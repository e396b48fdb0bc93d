/*
 * Loads a typeface from assets, using the file path kept in a string resource; the private
 * constructor keeps the class static-only.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工厂
 */
public class FontFactory {

	private FontFactory() {
		
	}
	/**
	 * 获取字体
	 */
	public static Typeface getFont(Context ctx) {		
		return Typeface.createFromAsset(ctx.getResources()
				.getAssets(), ctx.getResources().getString(R.string.FontName));
	}
}
