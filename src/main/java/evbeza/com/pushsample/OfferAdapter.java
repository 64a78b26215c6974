/*
 * Adds a description to NewsAdapter's rows. The parent builds the title, date and image, then this
 * adapter reveals the description view and fills it from a fourth list indexed like the others.
 */
package evbeza.com.pushsample;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import evbeza.com.pushsample.notification.NewsAdapter;

public class OfferAdapter extends NewsAdapter {
	/**
	 * Needs at least as many entries as titles, because the parent takes getCount from titles.
	 */
	private ArrayList<String> descriptions;

	public OfferAdapter(Context context, ArrayList<String> titles, ArrayList<String> images,
			ArrayList<String> dates, ArrayList<String> descriptions) {
		super(context, titles, images, dates);
		this.descriptions = descriptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		TextView description = (TextView) rowView.findViewById(R.id.description);
		// Made visible explicitly; rows built by NewsAdapter alone leave this view as the layout
		// defines it.
		description.setVisibility(View.VISIBLE);
		description.setText(descriptions.get(position));
		return rowView;
	}
}
