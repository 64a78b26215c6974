/*
 * List adapter over three parallel lists. titles sets the count and the item, and each row shows a
 * title, a date and an image fetched by ImageLoader. Every getView call inflates a new row and
 * ignores convertView, so every call also starts a new image download.
 */
package evbeza.com.pushsample.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evbeza.com.pushsample.ImageLoader;
import evbeza.com.pushsample.R;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Indexed in parallel by position, so images and dates need at least as many entries as
	 * titles.
	 */
	private ArrayList<String> titles, images, dates;

	public NewsAdapter(Context context, ArrayList<String> titles,
			ArrayList<String> images, ArrayList<String> dates) {
		this.context = context;
		this.titles = titles;
		this.images = images;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; rows have no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the true argument has no effect and the inflated layout root is
		// returned.
		View rowView = inflater.inflate(R.layout.adaptor_news, null, true);
		((TextView) rowView.findViewById(R.id.title)).setText(titles.get(position));
		((TextView) rowView.findViewById(R.id.date)).setText(dates.get(position));
		ImageLoader.load((ImageView) rowView.findViewById(R.id.image), images.get(position));
		return rowView;
	}
}
