/*
 * Builds grid cells from a list of labels, each cell showing its label with an icon chosen by
 * position. Every getView call inflates a fresh grid_row layout and does not reuse convertView.
 * The fields title, v and img are overwritten on each call, so they hold the views of the most
 * recently built cell.
 */
package evbeza.com.pushsample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ButtonAdapter extends BaseAdapter
{

	ArrayList<String> list = new ArrayList<String>();
	Context context;
	TextView title;
	View v;
	ImageView img;

	public ButtonAdapter(Context context,ArrayList<String> list) {
		this.context = context;
		// The caller's list is kept, not copied, so later changes to it show up on the next
		// refresh.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final String label = list.get(position);
		v = layoutInflater.inflate(R.layout.grid_row, null);
		title = (TextView)v.findViewById(R.id._title);
		img = (ImageView) v.findViewById(R.id._icon);
		// Icons are tied to fixed positions, not to labels. For example, position 4 gets the
		// contactus icon whatever its label says. Positions from 9 on keep whatever icon the
		// layout defines.
		if (position == 0) {
			img.setImageResource(R.drawable.about_us);
		}
		if (position == 1) {
			img.setImageResource(R.drawable.board_members);
		}
		if (position == 2) {
			img.setImageResource(R.drawable.branches);
		}
		if (position == 3) {
			img.setImageResource(R.drawable.offer);
		}
		if (position == 4) {
			img.setImageResource(R.drawable.contactus);
		}
		if (position == 5) {
			img.setImageResource(R.drawable.price_checker);
		}
		if (position == 6) {
			img.setImageResource(R.drawable.share_holder);
		}
		if (position == 7) {
			img.setImageResource(R.drawable.language);
		}
		if (position == 8) {
			img.setImageResource(R.drawable.media);
		}
		title.setText(label);
		return v;
	}
}
