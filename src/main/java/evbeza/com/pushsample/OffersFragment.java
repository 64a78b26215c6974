/*
 * Shows a full-height, title-less dialog listing offers, following the same load-then-display
 * cycle as the news screen but with a description column as well. On view creation, a Getter task
 * sends the query through SettingsActivity.getdata, parses the JSON array into five parallel lists
 * and gives them to an OfferAdapter. Tapping a row opens GaleryPagerFragment with that row's id
 * and title. A shared progress dialog field is closed by whichever of onPostExecute and onDestroy
 * runs first, and onDestroy also cancels the task.
 */
package evbeza.com.pushsample;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evbeza.com.pushsample.global.SettingsActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OffersFragment extends DialogFragment {

	private TextView head;
	private Getter getter;
	private ProgressDialog progress;
	private OfferAdapter adp;
	private View rootView;
	private ListView lv;
	/**
	 * The query is built at construction, so later changes to Customer_Id do not affect this
	 * instance. Ordering by Id descending puts the newest offers first.
	 */
	private String query = "SELECT Id,Control_Name ,Control_Image_Path ,Text_Description, CONVERT(VARCHAR(11),Publish_Date,113) as Publish_Date  FROM Set_ContentMaster  Where IsActive = 1 and Parent_Id= 1 "
			+ "and  Customer_Id = " + SettingsActivity.Customer_Id + " order by Id desc";

	private static final String TAG_ControlId = "Id";
	private static final String TAG_Title = "Control_Name";
	private static final String TAG_Image = "Control_Image_Path";
	private static final String TAG_Publish_Date = "Publish_Date";
	private static final String TAG_Description = "Text_Description";
	/**
	 * Index i in ids, titles, images, dates and descriptions all refers to the same JSON row, so a
	 * click position selects matching values from each list.
	 */
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();

	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<String> descriptions = new ArrayList<String>();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_offers, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		lv = (ListView) rootView.findViewById(R.id.listView1);

		head = (TextView) rootView.findViewById(R.id.Tx_header);
		head.setText(R.string.offer);
		getter = new Getter();
		// The empty argument is unused. lv must already be set because the task's completion
		// installs the adapter on it.
		getter.execute("");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The receiving fragment reads the id under "resul", the row title under "header"
				// and the fixed flag "1".
				bundle.putString("resul", ids.get(position));
				bundle.putString("header", titles.get(position));
				bundle.putString("flag", "1");
				DialogFragment df = GaleryPagerFragment.getInstanse(bundle);
				df.setTargetFragment(OffersFragment.this, 0);
				df.setCancelable(true);
				df.show(getFragmentManager(), "dialogg");
			}
		});
	}

	private class Getter extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown without a title and with indeterminate progress. Stored in the field so the
			// completion or teardown path can close it.
			progress = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.dataload), true);
		}

		@Override
		protected String doInBackground(String... params) {
			// This runs on a worker thread. If it returns null, onPostExecute leaves the list
			// untouched.
			return SettingsActivity.getdata(query);
		}

		@Override
		protected void onPostExecute(String result) {
				try {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
				} catch (final IllegalArgumentException e) {
					// Do nothing.
				} catch (final Exception e) {
					// Do nothing.
				} finally {
					// Nulling the field in finally means a failed dismiss is not retried by
					// onDestroy.
					progress = null;
				}
			if (result != null) {

				System.out.println(result);
				// All five lists are replaced together so they stay the same length and in the
				// same order for a fresh load.
				ids = new ArrayList<String>();
				titles = new ArrayList<String>();
				images = new ArrayList<String>();
				dates = new ArrayList<String>();
				descriptions = new ArrayList<String>();
				try {

					// On a JSONException, the trace is printed and the rows parsed so far are
					// still shown. If the whole string is not an array, the adapter gets empty
					// lists.
					JSONArray jarray = new JSONArray(result);

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject json = jarray.getJSONObject(i);
						ids.add(json.getString(TAG_ControlId));
						titles.add(json.getString(TAG_Title));
						images.add(json.getString(TAG_Image));
						dates.add(json.getString(TAG_Publish_Date));
						descriptions.add(json.getString(TAG_Description));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// descriptions is passed only here. The click handler uses ids and titles.
				adp = new OfferAdapter(getActivity(), titles, images, dates, descriptions);
				lv.setAdapter(adp);
			}
		}
	}

	@Override
	public void onDestroy() {

		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (final IllegalArgumentException e) {
			// Do nothing.
		} catch (final Exception e) {
			// Do nothing.
		} finally {
			progress = null;
		}
		// Once cancelled, AsyncTask skips onPostExecute, so lv is not touched after destruction;
		// true also interrupts a fetch that is still running.
		getter.cancel(true);
		super.onDestroy();
	}
}
