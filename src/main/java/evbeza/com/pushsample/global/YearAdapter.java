/*
 * Spinner adapter that shows each year string unchanged, using the platform's standard spinner
 * item and drop-down layouts.
 */
package evbeza.com.pushsample.global;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class YearAdapter extends ArrayAdapter<String> {

	public YearAdapter(Context context, ArrayList<String> years) {
		super(context, android.R.layout.simple_spinner_item, years);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
