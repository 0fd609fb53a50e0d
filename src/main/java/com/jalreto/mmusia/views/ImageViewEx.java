/*
 * Downloads and decodes an image on a new thread for each call, then sets it on the main thread.
 * The url field records the latest request, so a late download for an earlier URL is dropped.
 */
package com.jalreto.mmusia.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jalreto.mmusia.MMUSIA;

import java.io.IOException;
import java.net.URL;

/**
 * An ImageView that can also load its picture from a URL, in the background.
 */
public class ImageViewEx extends ImageView {
	private String url;
	
	public ImageViewEx(Context context) {
		super(context);
	}
	
	public void setImageUrl(final String imageUrl) {
		url = imageUrl;
		// Clears the old picture at once, so a recycled row doesn't show the previous icon while
		// the new one loads.
		setImageDrawable(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = MMUSIA.read(new URL(imageUrl));
					// decodeByteArray returns null for data it cannot decode, and setting that
					// null clears the view.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// a recycled row may have been given another picture meanwhile
							if (imageUrl.equals(url)) setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
