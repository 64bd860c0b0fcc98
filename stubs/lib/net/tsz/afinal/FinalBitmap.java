// Replaces afinal's FinalBitmap: hands image loading to the BitmapUtils replacement.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

public class FinalBitmap {

	private final BitmapUtils bitmapUtils;

	private FinalBitmap(Context context) {
		bitmapUtils = new BitmapUtils(context);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		bitmapUtils.configDefaultLoadingImage(resId);
		return this;
	}

	/** imageView is an ImageView. */
	public void display(View imageView, String uri) {
		// Non-ImageView views fail in BitmapUtils here; afinal sets their background instead.
		bitmapUtils.display(imageView, uri);
	}
}
