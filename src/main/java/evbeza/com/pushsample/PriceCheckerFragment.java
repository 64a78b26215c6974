/*
 * Runs a dialog for looking up a product's name, price and description by barcode through remote
 * HTTP query endpoints. Building the view starts two background tasks: Getter with value 0 loads
 * the table and column names of the product table into ClientDbDetail, and LocationGetter fills
 * the location spinner, whose selection sets strLocCode. A typed or camera-scanned barcode then
 * becomes a SELECT built from those names and the store code, which Getter with value 1 posts to
 * the client endpoint before filling the three result fields. Both tasks share the response,
 * myParams and progress fields, and a lookup depends on the value-0 response having already filled
 * ClientDbDetail.
 */
package evbeza.com.pushsample;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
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

import evbeza.com.pushsample.global.ClientDbDetail;
import evbeza.com.pushsample.global.Location;
import evbeza.com.pushsample.global.LocationAdapter;
import evbeza.com.pushsample.global.SettingsActivity;

/**
 * A DialogFragment that shows the price-checker layout, loads its settings and locations when the
 * view is built, and runs lookups when the search or scan icon is tapped.
 */
@SuppressLint("NewApi") public class PriceCheckerFragment extends DialogFragment
{
	private View rootView ;
	
	/**
	 * The name, price and description fields show the result of a lookup, and barecode holds the
	 * code to look up, typed or filled in by a scan.
	 */
	private EditText name,price,description,barecode;
    /**
     * Each task's doInBackground assigns a fresh params object here before building its client.
     */
    private HttpParams myParams ;
	/**
	 * Set by Getter.onPreExecute and dismissed and nulled by either task's onPostExecute or by
	 * onDestroy, so whichever of these runs first closes it.
	 */
	private ProgressDialog progress;
	/**
	 * Both tasks write response on their background threads; onPostExecute only prints it and
	 * parses its own result argument.
	 */
	private String response, ItemName, ItemPrice,ItemDescription;
	private TextView header;
	private ImageView scan,search;

	boolean data = true, data1 = true;

	/**
	 * Concatenated when the fragment instance is created, so SettingsActivity.Customer_Id is read
	 * once at that point and not again for later lookups.
	 */
	private String query = "Select * From Set_ProductSettings where Customer_Id = '" + SettingsActivity.Customer_Id + "'";
	private String location_query = "Select loc_code,loc_name_eng,loc_name_arb From Set_Locations";

	/**
	 * Passed to startActivityForResult and checked in onActivityResult, so only the scanner's
	 * result is handled there.
	 */
	private static final int SCAN_REQUEST_CODE = 1888;

	/**
	 * Holds the most recently parsed location while LocationGetter builds the list.
	 */
	Location location;

	private Getter getter;
	private LocationGetter location_getter;
	
	private Spinner spn_location;
	/**
	 * Backs the spinner adapter, so a spinner position is also an index into this list;
	 * LocationGetter only ever appends to it.
	 */
	ArrayList<Location> locations = new ArrayList<Location>();
	/**
	 * Store code of the selected spinner row; null until the spinner reports a selection.
	 */
	String strLocCode;
	String str_loc_code;

	/**
	 * Builds the dialog with no title bar, sized to wrap its content horizontally and fill the
	 * parent vertically, with FILL_HORIZONTAL gravity.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.FILL_PARENT);
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}

	/**
	 * Inflates fragment_scan and calls initView, so every new view starts the settings and
	 * location requests again.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_scan, container, false);
		initView();
		return rootView;
	}

	/**
	 * Binds the views, then starts the settings and location requests with the SettingsActivity
	 * connection values, then wires the spinner, scan and search listeners.
	 */
	private void initView()
	{
		header = (TextView) rootView.findViewById(R.id.Tx_header);
		header.setText(R.string.price_checker);
		scan = (ImageView) rootView.findViewById(R.id.scan);
		search = (ImageView) rootView.findViewById(R.id.search);

		name = (EditText) rootView.findViewById(R.id.editText1);
		price = (EditText) rootView.findViewById(R.id.editText2);
		description = (EditText) rootView.findViewById(R.id.editText3);
		barecode = (EditText) rootView.findViewById(R.id.editbarcode);
		
		spn_location=(Spinner)rootView.findViewById(R.id.spn_location);
		
		// Value 0 sends the request to SettingsActivity.url; the empty database type and provider
		// are not sent on that branch.
		getter = new Getter(0, query, SettingsActivity.DbName,SettingsActivity.Servername, SettingsActivity.Username,SettingsActivity.Password, "","");
		getter.execute("");
		
		location_getter=new LocationGetter(0,location_query,SettingsActivity.DbName,SettingsActivity.Servername,SettingsActivity.Username,SettingsActivity.Password,"","");
		location_getter.execute("");
		
		spn_location.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,	long id)
			{
				// The position is a valid index because the spinner's adapter was built from this
				// same list.
				strLocCode = locations.get(position).getLoc_Code();
				}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Opens CameraTestActivity for a result; the scanned code comes back through
		// onActivityResult under SCAN_REQUEST_CODE.
		scan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					final Intent i = new Intent(getActivity(),CameraTestActivity.class);
					startActivityForResult(i, SCAN_REQUEST_CODE);
				}
				catch (Exception e)
				{
					e.getMessage();
				}
			}
		});

		search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty barcode starts no request and leaves the fields as they are.
				if (barecode.getText().length() > 0)
				{
					data = false;
					// The table and column names come from ClientDbDetail as loaded by the value-0
					// Getter. For example, barcode 12'3 at store S1 gives the condition
					// Product_Code= '12''3' And store_no = 'S1'.
					String q = "Select " + ClientDbDetail.Product_Code + ",";
					q = q + ClientDbDetail.Product_Name + ",";
					q = q + ClientDbDetail.Product_Description + ",";
					q = q + ClientDbDetail.Product_Price + " ";
					q = q + "From " + ClientDbDetail.Table_NamePro + " ";
					q = q + "Where " + ClientDbDetail.Product_Code + "= '";
					// single quotes are doubled so the barcode stays inside the SQL literal
					q = q + barecode.getText().toString().trim().replace("'", "''") + "' And store_no = '"+String.valueOf(strLocCode).replace("'", "''")+"'";

					// Writes the finished query to standard output, which on Android shows up in
					// logcat.
					System.out.println(q);
					// Value 1 sends to SettingsActivity.Client_url with the ClientDbDetail
					// connection, including the database type and provider name.
					getter = new Getter(1, q, ClientDbDetail.DataBase_Name,ClientDbDetail.Server_Name, ClientDbDetail.User_Name,ClientDbDetail.Password, ClientDbDetail.DataBase_Type,ClientDbDetail.Provider_Name);
					getter.execute("");
					data1 = false;
				}
			}
		});
	}

	/**
	 * Handles the scanner's result. On success it builds and sends the same lookup as the search
	 * button, so changes to one query should be copied to the other.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == SCAN_REQUEST_CODE)
		{	
			if (resultCode == Activity.RESULT_OK)
			{
				// The scanner returns its text in the SCAN_RESULT extra; it is placed in barecode
				// first so the length check and the query read the same text.
				String contents = data.getStringExtra("SCAN_RESULT");
				barecode.setText(contents);
				if (barecode.getText().length() > 0)
				{
					this.data = false;
					String q = "Select " + ClientDbDetail.Product_Code + ",";
					q = q + ClientDbDetail.Product_Name + ",";
					q = q + ClientDbDetail.Product_Description + ",";
					q = q + ClientDbDetail.Product_Price + " ";
					q = q + "From " + ClientDbDetail.Table_NamePro + " ";
					q = q + "Where " + ClientDbDetail.Product_Code + "= '";
					// single quotes are doubled so the barcode stays inside the SQL literal
					q = q + barecode.getText().toString().trim().replace("'", "''") + "' And store_no = '"+String.valueOf(strLocCode).replace("'", "''")+"'";

					System.out.println(q);
					getter = new Getter(1, q, ClientDbDetail.DataBase_Name,ClientDbDetail.Server_Name, ClientDbDetail.User_Name,ClientDbDetail.Password, ClientDbDetail.DataBase_Type,ClientDbDetail.Provider_Name);
					getter.execute("");
					data1 = false;
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				// A cancelled scan clears any barcode that was already in the field.
				barecode.setText("");
			}
		}
	}

	/**
	 * Clears all four fields and puts focus back on barecode; the tasks call it whenever a
	 * response cannot be parsed.
	 */
	public void setempty()
	{
		barecode.requestFocus();
		barecode.setText("");
		name.setText("");
		price.setText("");
		description.setText("");
	}

	/**
	 * Background query task whose value picks both the endpoint and how the reply is parsed: 0
	 * loads the product-table names into ClientDbDetail, and 1 looks up one product and shows it.
	 */
	private class Getter extends AsyncTask<String, String, String>
	{
		String qry = null;
		int value;

		String username = null;

		String pasword = null;

		String servername = null;

		String dbname = null;

		String dbtype = null;

		String providernm = null;

		/**
		 * Only stores its arguments; dbtype and providernm are sent only when value is 1.
		 */
		Getter(int _value, String Query, String DbName, String ServerName,String UserName, String Password, String DataBaseType,String ProviderName)
		{
			this.qry = Query;
			this.value = _value;
			this.username = UserName;
			this.pasword = Password;
			this.servername = ServerName;
			this.dbname = DbName;
			this.dbtype = DataBaseType;
			this.providernm = ProviderName;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows a non-cancelable, indeterminate spinner dialog and stores it in the shared
			// field, replacing any earlier reference without dismissing it.
			progress = ProgressDialog.show(getActivity(),"", getResources().getString(R.string.dataload), true);
		}

		/**
		 * Posts the form-encoded fields and reads the whole body as UTF-8 text, one newline per
		 * line. It returns that text or null on any exception, and the finally block shuts the
		 * client down in both cases.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			HttpClient httpclient = null;
			try
			{
				myParams = new BasicHttpParams();
				// Both timeouts are in milliseconds, so 500000 allows about 500 seconds, or 8
				// minutes 20 seconds, to connect and then the same between reads.
				HttpConnectionParams.setConnectionTimeout(myParams, 500000);
				HttpConnectionParams.setSoTimeout(myParams, 500000);
				HttpConnectionParams.setTcpNoDelay(myParams, true);

				httpclient = new DefaultHttpClient(myParams);
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				HttpPost httppostClient;
				// Only the client endpoint takes the database type and provider name; the settings
				// branch below sends the same fields without them.
				if (value == 1)
				{
					httppostClient = new HttpPost(SettingsActivity.Client_url);
					namevaluepair.add(new BasicNameValuePair("PDbType",dbtype));
					namevaluepair.add(new BasicNameValuePair("ProviderName",providernm));
					namevaluepair.add(new BasicNameValuePair("ServerName",servername));
					namevaluepair.add(new BasicNameValuePair("DBName",dbname));
					namevaluepair.add(new BasicNameValuePair("UID",username));
					namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
					namevaluepair.add(new BasicNameValuePair("Query",qry));
					namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));

					
					httppostClient.setEntity(new UrlEncodedFormEntity(namevaluepair));
					HttpResponse httpresponse = httpclient.execute(httppostClient);

					HttpEntity entity = httpresponse.getEntity();
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}

					is.close();
					response = sb.toString();
				}
				else
				{
					httppostClient = new HttpPost(SettingsActivity.url);
					namevaluepair.add(new BasicNameValuePair("ServerName",servername));
					namevaluepair.add(new BasicNameValuePair("DBName",dbname));
					namevaluepair.add(new BasicNameValuePair("UID",username));
					namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
					namevaluepair.add(new BasicNameValuePair("Query",qry));
					namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));

					httppostClient.setEntity(new UrlEncodedFormEntity(namevaluepair));
					HttpResponse httpresponse = httpclient.execute(httppostClient);

					HttpEntity entity = httpresponse.getEntity();
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}

					is.close();
					response = sb.toString();
				}
				return response;
			}
			catch (Exception e)
			{
				// A null result still reaches onPostExecute, where the parse of null throws and
				// one of its catch blocks handles it like bad data.
				return null;
			}
			finally
			{
				if (httpclient != null)
				{
					httpclient.getConnectionManager().shutdown();
				}
			}

		}

		/**
		 * Runs on the UI thread and branches on value. It then always tries to close the shared
		 * progress dialog.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			 System.out.println(response);
			if (value == 0)
			{
				try
				{
					JSONArray jarray = new JSONArray(result);
					// Each row overwrites the same static names, so with two rows the second row's
					// names are used, and an empty array leaves ClientDbDetail unchanged.
					for (int i = 0; i < jarray.length(); i++)
					{
						JSONObject json = jarray.getJSONObject(i);
						ClientDbDetail.Table_NamePro = json.getString("Table_Name");
						ClientDbDetail.Product_Code = json.getString("Product_Code");
						ClientDbDetail.Product_Name = json.getString("Product_Name");
						ClientDbDetail.Product_Price = json.getString("Product_Price");
						ClientDbDetail.Product_Description = json.getString("Product_Description");
					}
				}

				catch (JSONException e)
				{
					e.printStackTrace();
					setempty();
					data = false;
					// Only a JSON parse failure shows the no-data toast; other failures just clear
					// the fields.
					Toast.makeText(getActivity(), R.string.nodata,Toast.LENGTH_LONG).show();
				}
				catch (OutOfMemoryError e)
				{
					setempty();
					e.printStackTrace();
					data = false;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					setempty();
					data = false;
				}
			}
			if (value == 1)
			{
				try
				{
					JSONArray jarray = new JSONArray(result);
					// Only the first row is read. An empty array makes getJSONObject(0) throw
					// JSONException, which leads to the product-not-found toast.
					for (int i = 0; i < 1; i++)
					{
						JSONObject json = jarray.getJSONObject(i);

						// The reply's keys are the configured column names, so they must match
						// what the value-0 settings stored in ClientDbDetail.
						ItemName = json.getString(ClientDbDetail.Product_Name);

						try
						{
							// The price text is parsed as a double and formatted; missing or
							// non-numeric text such as abc is shown as the formatted 0.0 instead.
							ItemPrice = ClientDbDetail.myNumberFormatPrice().format(Double.valueOf(json.getString(ClientDbDetail.Product_Price)));
						}
						catch (Exception e)
						{
							ItemPrice = ClientDbDetail.myNumberFormatPrice().format(0.0);
						}

						ItemDescription = json.getString(ClientDbDetail.Product_Description);

						name.setText(ItemName);
						price.setText(ItemPrice);
						description.setText(ItemDescription);
						// The result stays in the three fields while barecode is cleared and
						// focused for the next code.
						barecode.requestFocus();
						barecode.setText("");

					}
				}

				catch (JSONException e)
				{

					setempty();
					data1 = false;
					Toast.makeText(getActivity(), R.string.product_not_found,Toast.LENGTH_LONG).show();
				}
				catch (OutOfMemoryError e)
				{
					setempty();
					data1 = false;
				}
				catch (Exception e)
				{
					setempty();
					data1 = false;
				}
			}

			// Dismissal errors are ignored, and progress is nulled in the finally block so
			// onDestroy does not try to dismiss it again.
			try
			{
				if (progress != null && progress.isShowing())
				{
					progress.dismiss();
				}
			}
			catch (IllegalArgumentException e)
			{

			}
			catch (Exception e)
			{

			}
			finally
			{
				progress = null;
			}
		}
	}

	/**
	 * Same request code as Getter. It is built here only with value 0, so it posts to
	 * SettingsActivity.url, and it shows no progress dialog of its own.
	 */
	private class LocationGetter extends AsyncTask<String, String, String>
	{
		String qry = null;
		int value;

		String username = null;

		String pasword = null;

		String servername = null;

		String dbname = null;

		String dbtype = null;

		String providernm = null;

		LocationGetter(int _value, String Query, String DbName, String ServerName,String UserName, String Password, String DataBaseType,String ProviderName)
		{
			this.qry = Query;
			this.value = _value;
			this.username = UserName;
			this.pasword = Password;
			this.servername = ServerName;
			this.dbname = DbName;
			this.dbtype = DataBaseType;
			this.providernm = ProviderName;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params)
		{
			HttpClient httpclient = null;
			try
			{
				myParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(myParams, 500000);
				HttpConnectionParams.setSoTimeout(myParams, 500000);
				HttpConnectionParams.setTcpNoDelay(myParams, true);

				httpclient = new DefaultHttpClient(myParams);
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				HttpPost httppostClient;
				if (value == 1)
				{
					httppostClient = new HttpPost(SettingsActivity.Client_url);
					namevaluepair.add(new BasicNameValuePair("PDbType",dbtype));
					namevaluepair.add(new BasicNameValuePair("ProviderName",providernm));
					namevaluepair.add(new BasicNameValuePair("ServerName",servername));
					namevaluepair.add(new BasicNameValuePair("DBName",dbname));
					namevaluepair.add(new BasicNameValuePair("UID",username));
					namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
					namevaluepair.add(new BasicNameValuePair("Query",qry));
					namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));

					
					httppostClient.setEntity(new UrlEncodedFormEntity(namevaluepair));
					HttpResponse httpresponse = httpclient.execute(httppostClient);

					HttpEntity entity = httpresponse.getEntity();
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}

					is.close();
					response = sb.toString();
				}
				else
				{
					httppostClient = new HttpPost(SettingsActivity.url);
					namevaluepair.add(new BasicNameValuePair("ServerName",servername));
					namevaluepair.add(new BasicNameValuePair("DBName",dbname));
					namevaluepair.add(new BasicNameValuePair("UID",username));
					namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
					namevaluepair.add(new BasicNameValuePair("Query",qry));
					namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));

					httppostClient.setEntity(new UrlEncodedFormEntity(namevaluepair));
					HttpResponse httpresponse = httpclient.execute(httppostClient);

					HttpEntity entity = httpresponse.getEntity();
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}

					is.close();
					response = sb.toString();
				}
				return response;
			}
			catch (Exception e)
			{
				return null;
			}
			finally
			{
				if (httpclient != null)
				{
					httpclient.getConnectionManager().shutdown();
				}
			}

		}

		@Override
		protected void onPostExecute(String result)
		{
			System.out.println(response);
			
			try
			{
				JSONArray jarray = new JSONArray(result);
				// Each row becomes a Location appended to locations, then a new adapter is built
				// over the whole list. The list is not cleared here, so each run adds to what
				// earlier runs stored.
				for (int i = 0; i < jarray.length(); i++)
				{
					JSONObject json = jarray.getJSONObject(i);

					location = new Location(json.getString("loc_code"),
											json.getString("loc_name_eng"), 
											json.getString("loc_name_arb"));

					locations.add(location);
				}

				LocationAdapter locationAdapter = new LocationAdapter(getActivity(),locations);
				spn_location.setAdapter(locationAdapter);
				
				try
				{
					// Closes the progress dialog opened by Getter, but only when the location
					// reply parsed without error.
					if (progress != null && progress.isShowing())
					{
						progress.dismiss();
					}
				}
				catch (IllegalArgumentException e)
				{

				}
				catch (Exception e)
				{

				}
				finally
				{
					progress = null;
				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
				// A bad location reply also clears the product fields through setempty.
				setempty();
				data = false;
				Toast.makeText(getActivity(), R.string.nodata,Toast.LENGTH_LONG).show();
			}
			catch (OutOfMemoryError e)
			{
				setempty();
				e.printStackTrace();
				data = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				setempty();
				data = false;
			}
			
		}
	}
	

	/**
	 * Closes any open progress dialog, then cancels the latest Getter and the LocationGetter,
	 * interrupting them if they are running, before the fragment is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			if (progress != null && progress.isShowing())
			{
				progress.dismiss();
			}
		}
		catch (IllegalArgumentException e)
		{

		}
		catch (Exception e)
		{

		}
		finally
		{
			progress = null;
		}
		getter.cancel(true);
		location_getter.cancel(true);
		super.onDestroy();
	}
}
