package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndBase's AbImageLoader (the AndBase library can't be had): downloads the image over
 * http or https on a background thread, decodes it and sets it into the ImageView on the main thread,
 * unless the view has been given another URL meanwhile (recycled list rows).
 */
public class AbImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AbImageLoader newInstance(Context context) {
		return new AbImageLoader();
	}

	public void display(final ImageView imageView, final String url) {
		imageView.setTag(url);
		if (url == null || !url.startsWith("http")) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					byte[] data = in.readAllBytes();
					in.close();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/** The flag (used for the user's head image) changes nothing here. */
	public void display(ImageView imageView, String url, boolean flag) {
		display(imageView, url);
	}
}
