/*
 * Lists news items whose Id is above a locally stored marker and opens a detail dialog for the
 * tapped item. initView reads customer row 1 from the local database and sends a count and max-Id
 * query through its own getdata. When newer items exist, it saves that max Id in LASTSYNCDATE and
 * starts Getter. Getter fetches the rows through SettingsActivity.getdata and fills parallel lists
 * for NewsAdapter. The bound used by both queries, LASTSYNCDATE1, only moves forward in
 * onBackPressed, which copies LASTSYNCDATE into it.
 */
package evbeza.com.pushsample;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evbeza.com.pushsample.global.SettingsActivity;
import evbeza.com.pushsample.notification.Customer_DB;
import evbeza.com.pushsample.notification.NewsAdapter;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivityFromService extends Activity {

	private NewsAdapter adp;
	private ProgressDialog progress;
	private TextView head;
	private ListView lv;
	private Customer_DB cust;
	/**
	 * ids, titles, images and dates are parallel lists, where index i in each belongs to the same
	 * row; a click at list position i reads ids.get(i).
	 */
	private ArrayList<String> ids =	new ArrayList<String>();
	private ArrayList<String> titles =	new ArrayList<String>();
	private ArrayList<String> images =	new ArrayList<String>();
	private ArrayList<String> dates =	new ArrayList<String>();
	/**
	 * These are the keys of each JSON row in the list query; TAG_Publish_Date is also the column
	 * alias inside that query, so the key matches.
	 */
	private static final String TAG_ControlId		= 	"Id";
	private static final String TAG_Title			= 	"Control_Name";
	private static final String TAG_Image			= 	"Control_Image_Path";
	private static final String TAG_Publish_Date	= 	"Publish_Date";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_sernews);
		initView();
	}
	private void initView() {
		lv					= 	(ListView)		findViewById(R.id.listView1);
		head				=  (TextView) 		findViewById(R.id.Tx_header);
		head.setText(R.string.news);
		try {
			// The local row with ID '1' holds the customer id and the two markers, which are
			// compared against content Id values even though their names say date.
			cust = Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID='1'", getApplicationContext());
			// Asks only how many items are newer than LASTSYNCDATE1 and what the highest such Id
			// is; Getter fetches the full rows later.
			String query = "SELECT Count(Id),MAX(Id) FROM Set_ContentMaster Where \tIsActive = '1' and Parent_Id= '6' and Customer_Id = '" 
					+ cust.getCUSTOMER_ID() + "' " +
							" and Id > '"+cust.getLASTSYNCDATE1()+"'";
			// the count is fetched off the main thread, then read back on it
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					return getdata(params[0], cust);
				}
				@Override
				protected void onPostExecute(String result) {
					try {
							// A null result, which getdata returns on any network failure, or a
							// malformed one makes parsing throw, so the catch below shows the
							// connection toast.
							JSONArray arr = new JSONArray(result);
							JSONObject json = arr.getJSONObject(0);
							// Column1 and Column2 are read as the count and MAX(Id), in the
							// query's column order; optInt gives 0 for a missing key, which skips
							// the update.
							int count =json.optInt("Column1");
							// For example, Column1 3 and Column2 "42" store "42" in LASTSYNCDATE,
							// and Getter loads the three newer items only if the local update
							// changes at least one row. A count of 0 leaves the list empty and
							// shows no message.
							if(count>0 && !json.optString("Column2").equals("")){
								cust.setLASTSYNCDATE(json.optString("Column2"));
								if(cust.updateCustomer_DB("ID=?", new String[]{ cust.getID() })>0){
									new Getter().execute("");
								}
								else{
									Toast.makeText(getApplicationContext(), R.string.IntNotConn, Toast.LENGTH_LONG).show();
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.IntNotConn, Toast.LENGTH_LONG).show();
					}
				}
			}.execute(query);
		} 
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), R.string.IntNotConn, Toast.LENGTH_LONG).show();
		}
		// position indexes ids directly, so this depends on the adapter showing titles in the same
		// order the ids were added.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("id", ids.get(position));
				DialogFragment df= NewsDetailFragment.getInstanse(bundle);
				df.setCancelable(true);
				df.show(getFragmentManager(), "dialogg");
			}
		});
	}
	
	/**
	 * Posts the connection settings and the SQL text as a form to SettingsActivity.url and returns
	 * the body as one string, with a newline after each line. Any exception yields null, and the
	 * client's connection manager is shut down in either case.
	 */
	protected String getdata(String query, Customer_DB cust) {
		String result = null;
		DefaultHttpClient httpclient = null;
		try {
			HttpParams myParams = new BasicHttpParams();
			// Both timeouts are in milliseconds: 500 seconds to connect and 500 seconds for each
			// read.
			HttpConnectionParams.setConnectionTimeout(myParams, 500000);
			HttpConnectionParams.setSoTimeout(myParams, 500000);
			HttpConnectionParams.setTcpNoDelay(myParams, true);
			httpclient = new DefaultHttpClient(myParams);
			HttpPost httppost = new HttpPost(SettingsActivity.url);
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("ServerName",SettingsActivity.Servername));
			namevaluepair.add(new BasicNameValuePair("DBName",SettingsActivity.DbName));
			namevaluepair.add(new BasicNameValuePair("UID",SettingsActivity.Username));
			namevaluepair.add(new BasicNameValuePair("DBPassword",SettingsActivity.Password));
			namevaluepair.add(new BasicNameValuePair("Query",query));
			namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));
			httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			InputStream ies = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(ies,"UTF-8"), 8);
			String s = "";
			StringBuilder sb = new StringBuilder();
			while ((s = br.readLine()) != null) {
				sb.append(s + "\n");
			}
			ies.close();
			result = sb.toString();
		}catch (Exception e) { }
		finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	private class Getter extends AsyncTask<String,String,String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress = ProgressDialog.show(ActivityFromService.this, "", getResources().getString(R.string.dataload), true);
		}
		@Override
		protected String doInBackground(String... params)
		{
			// Reloads the customer row off the main thread and replaces the shared cust field. The
			// list query is bounded by LASTSYNCDATE1, which the count step did not change, so both
			// queries cover the same Id range.
			cust = Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID= '1' ", getApplicationContext());
			// The publish date is turned into text of at most 11 characters on the server, and the
			// highest Ids come first.
			String  query = "SELECT Id,Control_Name ,Control_Image_Path ,Text_Description, CONVERT(VARCHAR(11),"+TAG_Publish_Date+",113) as "+TAG_Publish_Date+" FROM Set_ContentMaster Where "+
					"IsActive = '1' and Parent_Id= '6' and Customer_Id = '" + cust.getCUSTOMER_ID() + "' " +
					"and Id > '"+cust.getLASTSYNCDATE1()+"' order by Id desc";
			return SettingsActivity.getdata(query);
		}
		@Override
		protected void onPostExecute(String result)
		{
				try{
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
					}
				} catch (IllegalArgumentException e) {
				} catch (final Exception e) {
				} finally{
					progress = null;
				}
			if(result!=null){
				System.out.println(result);

				// New lists replace the old ones before parsing, so a reload never appends to
				// earlier rows. If a row lacks a key, getString throws, the loop stops and no
				// adapter is set.
				ids = new ArrayList<String>();
				titles = new ArrayList<String>();
				images = new ArrayList<String>();
				dates = new ArrayList<String>();
				JSONArray jarray;
				try {
					jarray = new JSONArray(result);
					for(int i=0;i<jarray.length();i++){
						JSONObject json = jarray.getJSONObject(i);
						ids.add(json.getString(TAG_ControlId));
						titles.add(json.getString(TAG_Title));
						images.add(json.getString(TAG_Image));
						dates.add(json.getString(TAG_Publish_Date));
					}
					adp = new NewsAdapter(ActivityFromService.this, titles,images,dates);
					lv.setAdapter(adp);
				} catch (JSONException e) {

				}
			}
		}
	}
	/**
	 * Leaving this screen marks the items as seen: the newest Id saved in LASTSYNCDATE becomes the
	 * bound LASTSYNCDATE1 for the next query. The app's launch activity is then started with
	 * CLEAR_TOP, and this activity finishes.
	 */
	@Override
	public void onBackPressed() {
		cust.setLASTSYNCDATE1(cust.getLASTSYNCDATE());
		cust.updateCustomer_DB("ID=?", new String[]{ cust.getID() });
		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
