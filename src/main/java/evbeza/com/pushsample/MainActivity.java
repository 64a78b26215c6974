/*
 * Builds the launcher grid from the SECTIONS label resources and sends each tapped position to a
 * dialog fragment, a server query or a language switch. On creation it stores customer row 1
 * locally if that row is missing and starts HateenService. It then fetches the customer's
 * client-database settings into ClientDbDetail's static fields. It also registers a receiver that
 * toasts pushed messages until onDestroy. Getter runs one query through SettingsActivity.getdata
 * off the main thread. Depending on its mode, it then stores the settings or shows branches or
 * media in an AlertDialog.
 */
package evbeza.com.pushsample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import evbeza.com.pushsample.gcmservice.CommonUtilities;
import evbeza.com.pushsample.global.ClientDbDetail;
import evbeza.com.pushsample.global.SettingsActivity;
import evbeza.com.pushsample.notification.Customer_DB;
import evbeza.com.pushsample.notification.HateenService;

// The launcher: the grid of sections
public class MainActivity extends Activity {

	/**
	 * Order matters: open maps each grid position to the entry at the same index, so index 2 is
	 * branches and index 7 is the language switch.
	 */
	private static final int[] SECTIONS = { R.string.aboutus, R.string.board, R.string.branches,
			R.string.offer, R.string.contactus, R.string.price_checker, R.string.shareholder,
			R.string.language, R.string.media, R.string.news, R.string.diwaniat };
	/**
	 * Modes that tell Getter how to handle its JSON answer; they are not grid positions.
	 */
	private static final int SETTINGS = 0, BRANCHES = 1, MEDIA = 2;

	private GridView grid;

	/**
	 * Toasts the EXTRA_MESSAGE of each DISPLAY_MESSAGE_ACTION broadcast, but only while
	 * registered, from the end of onCreate until onDestroy.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE), Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		grid = (GridView) findViewById(R.id.grid);
		showGrid();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});

		// The row with ID=1 is written only when absent, so repeated launches keep a single row
		// built from SettingsActivity's values.
		if (Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID=1", this) == null) {
			new Customer_DB("1", SettingsActivity.Customer_Id, "0", "0", SettingsActivity.url,
					SettingsActivity.Servername, SettingsActivity.DbName, SettingsActivity.Username,
					SettingsActivity.Password, this).insertCustomer_DB();
		}
		startService(new Intent(this, HateenService.class));
		// SettingsActivity.Client_url changes only when this answer is parsed, which is what the
		// tests wait on before treating the launcher as ready.
		new Getter(SETTINGS).execute("Select * From Set_ClientDbDetail where Customer_Id = '" + SettingsActivity.Customer_Id + "'");
		registerReceiver(messageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Labels are resolved with getString on every call, so calling this again after a locale
	 * change shows the new language.
	 */
	private void showGrid() {
		ArrayList<String> labels = new ArrayList<String>();
		for (int section : SECTIONS) {
			labels.add(getString(section));
		}
		grid.setAdapter(new ButtonAdapter(this, labels));
	}

	private void show(DialogFragment fragment) {
		// Every screen uses the same tag, and callers find the dialog currently shown by that tag.
		fragment.show(getFragmentManager(), "dialogg");
	}

	private void open(int position) {
		switch (position) {
		case 0:
			show(new AboutUsFragment());
			break;
		case 1:
			show(new BoardMemberFragment());
			break;
		case 2:
			// Branches and media are not fragments: their rows come from a query and appear in an
			// AlertDialog built in Getter.
			new Getter(BRANCHES).execute("Select Branch_Name,Phone,Latitude,Longitude From Set_Branches where Customer_Id = '"
					+ SettingsActivity.Customer_Id + "' order by Id");
			break;
		case 3:
			show(new OffersFragment());
			break;
		case 4:
			show(new ContactUsFragment());
			break;
		case 5:
			show(new PriceCheckerFragment());
			break;
		case 6:
			show(new ShareHolderFragment());
			break;
		case 7:
			// Any language other than ar switches to ar, and ar switches to en.
			// updateConfiguration changes these Resources in place without recreating the
			// activity, so showGrid must reload the labels.
			Configuration config = new Configuration(getResources().getConfiguration());
			config.locale = new Locale(config.locale.getLanguage().equals("ar") ? "en" : "ar");
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
			showGrid();
			break;
		case 8:
			new Getter(MEDIA).execute("Select Link From Set_Media where Customer_Id = '"
					+ SettingsActivity.Customer_Id + "' order by Id");
			break;
		case 9:
			show(new NewsFragment());
			break;
		case 10:
			show(new AreaDiwaniatFragment());
			break;
		}
	}

	private class Getter extends AsyncTask<String, String, String> {
		/**
		 * One of SETTINGS, BRANCHES or MEDIA; any other value falls into the media branch.
		 */
		int value;

		Getter(int _value) {
			value = _value;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the returned text is parsed as a JSON array in
			// onPostExecute.
			return SettingsActivity.getdata(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Malformed text throws here and is only printed. For SETTINGS, an empty array
				// also throws at getJSONObject(0), so nothing is stored.
				JSONArray jarray = new JSONArray(result);
				if (value == SETTINGS) {
					// Only the first row is used. If DecimalPlace is not numeric, getInt throws
					// after the earlier fields are stored, and Client_url keeps its old value.
					JSONObject json = jarray.getJSONObject(0);
					ClientDbDetail.Client_URL = json.getString("Client_URL");
					ClientDbDetail.Server_Name = json.getString("Server_Name");
					ClientDbDetail.DataBase_Name = json.getString("DataBase_Name");
					ClientDbDetail.DataBase_Type = json.getString("DataBase_Type");
					ClientDbDetail.User_Name = json.getString("User_Name");
					ClientDbDetail.Password = json.getString("Password");
					ClientDbDetail.Provider_Name = json.getString("Provider_Name");
					ClientDbDetail.DecimalPlace = json.getInt("DecimalPlace");
					SettingsActivity.Client_url = ClientDbDetail.Client_URL;
				} else if (value == BRANCHES) {
					// Four parallel lists indexed by row in the query's Id order, handed together
					// to ShopsAdapter.
					ArrayList<String> names = new ArrayList<String>(), phones = new ArrayList<String>(),
							latitudes = new ArrayList<String>(), longitudes = new ArrayList<String>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject json = jarray.getJSONObject(i);
						names.add(json.getString("Branch_Name"));
						phones.add(json.getString("Phone"));
						latitudes.add(json.getString("Latitude"));
						longitudes.add(json.getString("Longitude"));
					}
					new AlertDialog.Builder(MainActivity.this).setTitle(R.string.branches)
							.setAdapter(new ShopsAdapter(MainActivity.this, names, phones, latitudes, longitudes), null)
							.show();
				} else {
					final ArrayList<String> links = new ArrayList<String>();
					for (int i = 0; i < jarray.length(); i++) {
						links.add(jarray.getJSONObject(i).getString("Link"));
					}
					new AlertDialog.Builder(MainActivity.this).setTitle(R.string.media)
							.setAdapter(new CustomAdapter(MainActivity.this, links), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The fourth row, which is index 3, always opens the email
									// form whatever it holds; every other row is parsed as a URI
									// and opened with ACTION_VIEW.
									if (which == 3) {
										show(EmailFragment.newInstance());
									} else {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(which))));
									}
								}
							}).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
