/*
 * Supplies a list of labels to a list view, pairing the first four rows with fixed icons. Each
 * getView call inflates a new adaptor_media row and sets its text from items.
 */
package evbeza.com.pushsample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter{
	Context context;
	ArrayList<String> items = new ArrayList<String>();

	public CustomAdapter(Context context,ArrayList<String> list) 
	{
		this.context=context;
		// Elements are copied into a list this adapter owns, so later changes to the caller's list
		// do not show here.
		for (int cnt = 0; cnt < list.size(); cnt++) {
			items.add(list.get(cnt));
		}

		notifyDataSetChanged();
	}

	public CustomAdapter(Context context, ArrayList<String> list,
			ArrayList<String> type) {
		this.context = context;
		// This constructor shares the caller's list instead of copying it, and it does not read
		// type.
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adaptor_media, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.content);
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(items.get(position));

		// Icons go by row position: position 2 shows the whatsapp icon. Rows from position 4 on
		// get no icon set here and keep the layout's default.
		switch (position) {

		case 0:

			imageView.setImageResource(R.drawable.instagram);
			break;

		case 1:
			imageView.setImageResource(R.drawable.website);

			break;
			
		case 2:
			imageView.setImageResource(R.drawable.whatsapp);

			break;
			
		case 3:
			imageView.setImageResource(R.drawable.email);

			break;

		default:
			break;
		}	

		return rowView;
	}
}
