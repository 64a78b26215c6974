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
	private ArrayList<String> list1a = new ArrayList<String>();
	private ArrayList<String> list2a = new ArrayList<String>();
	private ArrayList<String> list5a = new ArrayList<String>();
	private ArrayList<String> list6a = new ArrayList<String>();
	private Context context;

	public ShopsAdapter(Context context, ArrayList<String> list1,
			ArrayList<String> list2,ArrayList<String> list5b,
			ArrayList<String> list6b) {
		this.context = context;
		this.list1a = list1;
		this.list2a = list2;
		this.list5a = list5b;
		this.list6a = list6b;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list1a.size();
	}

	@Override
	public Object getItem(int location) {
		return list1a.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adaptor_guide, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.content);
		TextView txtsub = (TextView) rowView.findViewById(R.id.subcontent);
		txtTitle.setText(list1a.get(position));
		if(!list2a.get(position).equals("0"))
		{
			txtsub.setVisibility(View.VISIBLE);
		}
		txtsub.setText(list2a.get(position));
		
		rowView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Uri mapUri = Uri.parse("http://maps.google.com/maps?q="+list5a.get(position)+","+list6a.get(position));
		        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
		        mapIntent.setPackage("com.google.android.apps.maps");
		        context.startActivity(mapIntent);
			}
		});

		return rowView;
	}

}
