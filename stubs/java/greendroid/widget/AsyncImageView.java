/*
 * Stand-in for GreenDroid's AsyncImageView, which no registry here serves: written from this
 * app's calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL off the main thread and shows it on the main
 * thread. A newer URL wins over one still loading; a null URL or a failed load leaves it empty.
 */
public class AsyncImageView extends ImageView {
	private String url;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(final String newUrl) {
		url = newUrl;
		setImageDrawable(null);
		if (newUrl == null) {
			return;
		}
		// Each call starts its own thread and keeps no cache, whereas GreenDroid's AsyncImageView
		// loads through a shared ImageLoader with a bitmap cache.
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(newUrl).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A failed load leaves the view empty.
				}
				final Bitmap loaded = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (newUrl.equals(url)) {
							setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}
}
