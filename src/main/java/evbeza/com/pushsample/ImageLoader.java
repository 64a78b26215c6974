/*
 * Downloads a bitmap on a background thread and sets it on a single ImageView on the main thread.
 * Each call to load starts its own task. Any failure yields null, which leaves the view untouched.
 */
package evbeza.com.pushsample;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import evbeza.com.pushsample.global.SettingsActivity;

// Loads a row's image (SettingsActivity.ImagePath followed by its path) into an ImageView
public class ImageLoader extends AsyncTask<String, String, Bitmap>
{
	private ImageView view;

	private ImageLoader(ImageView view) {
		this.view = view;
	}

	public static void load(ImageView view, String path) {
		new ImageLoader(view).execute(SettingsActivity.ImagePath + path);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// The stream is closed in finally even when decoding throws.
			InputStream in = new URL(params[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Errors from a bad URL, the network or decoding all become null here.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null from an undecodable stream or a failed download keeps the view's current image.
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
