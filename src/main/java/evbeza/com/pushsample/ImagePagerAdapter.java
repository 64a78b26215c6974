/*
 * Gives a ViewPager one ImageView per entry in images, each filled asynchronously by ImageLoader.
 * The view itself serves as the page key, so isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package evbeza.com.pushsample;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

// One page a gallery image
public class ImagePagerAdapter extends PagerAdapter {
	private Activity activity;
	private String[] images;

	public ImagePagerAdapter(Activity activity, String[] images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// The page is returned empty, and its picture appears once the download finishes.
		ImageLoader.load(imageView, images[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
