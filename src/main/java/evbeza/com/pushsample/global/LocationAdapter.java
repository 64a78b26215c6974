/*
 * Spinner adapter for Location items that writes the Arabic or English name into each view instead
 * of the default toString text, for both the closed spinner and its drop-down. The language is
 * read from the current configuration on every call, so a locale switch shows at the next redraw.
 */
package evbeza.com.pushsample.global;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Shows each location's name in the app's language
public class LocationAdapter extends ArrayAdapter<Location> {

	public LocationAdapter(Context context, ArrayList<Location> locations) {
		super(context, android.R.layout.simple_spinner_item, locations);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return name(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return name(super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * Both platform layouts used are single TextViews, so the cast holds. Loc_Name_Arb is chosen
	 * only when the language code is exactly ar.
	 */
	private View name(View view, int position) {
		Location location = getItem(position);
		boolean arabic = getContext().getResources().getConfiguration().locale.getLanguage().equals("ar");
		((TextView) view).setText(arabic ? location.getLoc_Name_Arb() : location.getLoc_Name_Eng());
		return view;
	}
}
