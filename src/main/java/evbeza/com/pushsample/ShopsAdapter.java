/*
 * Backs a list with four parallel string lists read by position: names give the row count and
 * title, phones the subtitle, and latitudes and longitudes a map link opened when the row is
 * tapped. phones, latitudes and longitudes must each be at least as long as names, or getView or
 * the click throws IndexOutOfBoundsException.
 */
package evbeza.com.pushsample;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShopsAdapter extends BaseAdapter {
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> phones = new ArrayList<String>();
	private ArrayList<String> latitudes = new ArrayList<String>();
	private ArrayList<String> longitudes = new ArrayList<String>();
	private Context context;

	public ShopsAdapter(Context context, ArrayList<String> names,
			ArrayList<String> phones,ArrayList<String> latitudes,
			ArrayList<String> longitudes) {
		this.context = context;
		this.names = names;
		this.phones = phones;
		this.latitudes = latitudes;
		this.longitudes = longitudes;
		// Notifies observers from the constructor; none are registered yet at that point.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only names sets the count, so the other lists are never checked against it.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the lists are reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored; each call inflates a fresh row.
		View rowView = inflater.inflate(R.layout.adaptor_guide, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.content);
		TextView txtsub = (TextView) rowView.findViewById(R.id.subcontent);
		txtTitle.setText(names.get(position));
		// A phone of "0" means no phone: the subtitle keeps the layout's own visibility, though
		// its text is still set.
		if(!phones.get(position).equals("0"))
		{
			txtsub.setVisibility(View.VISIBLE);
		}
		txtsub.setText(phones.get(position));
		
		rowView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Latitude "29.3" and longitude "47.9" give the query q=29.3,47.9.
				Uri mapUri = Uri.parse("http://maps.google.com/maps?q="+latitudes.get(position)+","+longitudes.get(position));
		        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
		        // Restricts the intent to that package; if it is not installed, startActivity
		        // throws ActivityNotFoundException.
		        mapIntent.setPackage("com.google.android.apps.maps");
		        context.startActivity(mapIntent);
			}
		});

		return rowView;
	}

}
