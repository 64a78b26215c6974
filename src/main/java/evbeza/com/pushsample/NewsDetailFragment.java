/*
 * Shows one content item in a dialog without a title. onCreateView inflates the layout and starts
 * a Getter that queries Set_ContentMaster for the id argument. When the answer arrives, Getter
 * fills the header, date, description and image. getInstanse carries the id in the fragment's
 * arguments, and onDestroy cancels a query still pending.
 */
package evbeza.com.pushsample;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import evbeza.com.pushsample.global.SettingsActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsDetailFragment extends DialogFragment {

	private View rootView;
	private Getter getter;

	/**
	 * The arguments must hold a String under id, which onCreateView reads.
	 */
	public static NewsDetailFragment getInstanse(Bundle args) {
		NewsDetailFragment fragment = new NewsDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before the dialog's content is set, which is why
		// this happens while the dialog is created.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_newsdetail, container, false);
		// Style 113 gives the form dd mon yyyy hh:mi:ss:mmm, and VARCHAR(11) keeps only the first
		// 11 characters, the date part. Single quotes in the id are doubled so that it stays a
		// single SQL string literal.
		String query = "SELECT Control_Name ,Control_Image_Path ,Text_Description, CONVERT(VARCHAR(11),Publish_Date,113) as Publish_Date FROM Set_ContentMaster Where Id = '"
				+ getArguments().getString("id").replace("'", "''") + "'";
		getter = new Getter();
		getter.execute(query);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so views of a destroyed
		// fragment are not filled.
		getter.cancel(true);
		super.onDestroy();
	}

	private class Getter extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return SettingsActivity.getdata(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Only the first row is read; an empty answer or a missing column throws, is
				// printed, and leaves the views as inflated.
				JSONObject json = new JSONArray(result).getJSONObject(0);
				((TextView) rootView.findViewById(R.id.Tx_header)).setText(json.getString("Control_Name"));
				((TextView) rootView.findViewById(R.id.date)).setText(json.getString("Publish_Date"));
				((TextView) rootView.findViewById(R.id.description)).setText(json.getString("Text_Description"));
				// ImageLoader prefixes the path with SettingsActivity.ImagePath, and the picture
				// arrives after the text.
				ImageLoader.load((ImageView) rootView.findViewById(R.id.image), json.getString("Control_Image_Path"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
