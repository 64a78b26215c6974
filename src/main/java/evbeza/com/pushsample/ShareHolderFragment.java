/*
 * Looks up one shareholder record through HTTP form posts and shows it in a second dialog. On view
 * creation it fills a spinner with the current year and the five before it, then runs a mode 0
 * Getter whose JSON reply sets the table and column names held statically in ClientDbDetail.
 * Clicking the button builds a SQL query from those names, the two entered ids and the chosen
 * year, and runs a mode 1 Getter against the client database; the first row of that reply feeds
 * Showdetail. Both tasks share the progress dialog and response fields, so only the most recent
 * task's values are held there.
 */
package evbeza.com.pushsample;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import evbeza.com.pushsample.global.SettingsActivity;
import evbeza.com.pushsample.global.YearAdapter;

@SuppressLint("NewApi")
public class ShareHolderFragment extends DialogFragment 
{
	/**
	 * Year strings in the same order as the spinner's adapter positions, so onItemSelected can
	 * index this list directly.
	 */
	ArrayList<String> years;
	private EditText cusid,civilid;
	private Button getinfo;
	private Getter getter;
	private ProgressDialog progress;
	private String response;
	private TextView header;
	private View rootView;
	private Spinner spn_year;
	/**
	 * strYear stays null until the spinner listener reports a selection; it fills the fy filter of
	 * the lookup query.
	 */
	String strYear,curYear;
	boolean data = true;
	boolean data1 = true;
	private Dialog dialog;
	private HttpParams myParams;
	
	/**
	 * Built at field initialization, so it takes SettingsActivity.Customer_Id as it is when the
	 * fragment instance is created, not when the task runs.
	 */
	private String query = "Select * From Set_CustomerSettings where Customer_Id = '"+SettingsActivity.Customer_Id+"'";
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // The dialog has no title, wraps its content horizontally and fills the screen height.
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	    dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
	    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	    return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment host attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_share,container, false);
		initView();
		return rootView;
	}

	private void initView()
	{
		header = (TextView) rootView.findViewById(R.id.Tx_header);
		header.setText(R.string.shareholder);
		getinfo = (Button) rootView.findViewById(R.id.button1);
		civilid = (EditText) rootView.findViewById(R.id.editText2);
		cusid = (EditText) rootView.findViewById(R.id.editText1);
		spn_year = (Spinner) rootView.findViewById(R.id.spn_year);
		Date d = new Date();
	    SimpleDateFormat format = new SimpleDateFormat("yyyy");
	    // Four-digit current year, which fill_year parses as an int and also matches as a string.
	    curYear =  format.format(d);
		fill_year(curYear);
		
	    // Mode 0 passes empty db type and provider strings; doInBackground sends those two fields
	    // only in mode 1.
	    getter = new Getter(0, query, SettingsActivity.DbName,SettingsActivity.Servername,SettingsActivity.Username,SettingsActivity.Password,"","");
        // The argument is ignored; doInBackground reads only the fields set in the constructor.
        getter.execute("");
		
		getinfo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Both fields must be non-empty by raw length, before trimming; otherwise only the
				// filldata toast is shown.
				if(cusid.getText().length()>0 && civilid.getText().length()>0)
				{
				data = false;
				// single quotes are doubled so the input stays inside the SQL string literals
				String q = " Select "+ClientDbDetail.Customer_Code+" , "+ClientDbDetail.F1+" , "+ClientDbDetail.Customer_Name+" , "+ClientDbDetail.Customer_Pruchase+" From "+ClientDbDetail.Table_Name+" Where ("+ClientDbDetail.Customer_Code+"='"+cusid.getText().toString().trim().replace("'", "''")+"' And "+ClientDbDetail.F1+"='"+civilid.getText().toString().trim().replace("'", "''")+"') And fy='"+strYear+"'";
				System.out.println("q");
	        	// Column and table names come from ClientDbDetail, so this query uses whatever
	        	// values it holds at click time, as set by the mode 0 reply.
	        	getter = new Getter (1,q,ClientDbDetail.DataBase_Name,ClientDbDetail.Server_Name,ClientDbDetail.User_Name,ClientDbDetail.Password,ClientDbDetail.DataBase_Type,ClientDbDetail.Provider_Name);
	        	getter.execute("");
	        	data1 = false;
				}
				else
				{
					 Toast.makeText(getActivity(), R.string.filldata, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		spn_year.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				 // Index matches because the adapter was built from this same list.
				 strYear = years.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	private void fill_year(String curYear)
	 {
		    int no_of_year = 5;
	    	// For a current year N the loop adds N down to N-5 inclusive: six entries, newest
	    	// first.
	    	int previous_year = (Integer.parseInt(curYear)-no_of_year);
	    	int curyear=Integer.parseInt(curYear);
	    	years = new ArrayList<String>();
	    	for(;curyear>=previous_year;curyear--)
	    	{
	    		years.add(""+curyear);
	    	}
	    	YearAdapter yearAdapter = new YearAdapter(getActivity(), years);
	    	spn_year.setAdapter(yearAdapter);
	    	// Since the list starts with curYear, the match is always index 0 when curYear parses.
	    	if(!curYear.equals(""))
	    	{
	    	for(int i=0;i<yearAdapter.getCount();i++)
	    	{
	    		String iname = years.get(i);
	    		if(curYear.equals(iname))
	    		{
	    			spn_year.setSelection(i);
	    			break;
	    		}
	    	}
	    	}
		}

	/**
	 * Opens a separate full-screen dialog each time and keeps it in the dialog field so the close
	 * button's listener can dismiss it.
	 */
	private void Showdetail(String customerName,String purchase,String customerCode,String civilId)
	{
		dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.fragmnet_sharedetail);
		LayoutParams lp= new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width=LayoutParams.MATCH_PARENT;
		lp.height=LayoutParams.MATCH_PARENT;
		lp.gravity=Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(true);
		TextView head=(TextView)dialog.findViewById(R.id.Tx_header);
		head.setText(R.string.shareholder);
		TextView civilIdText=(TextView)dialog.findViewById(R.id.TextView1);
		civilIdText.setText(civilId);
		TextView codeText=(TextView)dialog.findViewById(R.id.TextView2);
		codeText.setText(customerCode);
		TextView nameText=(TextView)dialog.findViewById(R.id.TextView3);
		nameText.setText(customerName);
		TextView purchaseText=(TextView)dialog.findViewById(R.id.TextView4);
		purchaseText.setText(purchase);
		Button go=(Button)dialog.findViewById(R.id.button1);
		go.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Clears the inputs so the next lookup starts empty.
				setempty();
			} 
		});
		dialog.show();	
	}
	/**
	 * Moves focus to the customer id field and empties both id fields.
	 */
	public void setempty()
	{
		cusid.requestFocus();
	    cusid.setText("");
	    civilid.setText("");
	}
	@Override
	public void onDestroy() 
	{
		// Dismissal may throw if the window is already detached; such errors are swallowed, and
		// progress is nulled either way.
		try 
		{
			if (progress != null && progress.isShowing()) 
			progress.dismiss();
		} 
		catch (IllegalArgumentException ie) {
		} 
		catch (Exception e) {
		}
		finally {
			progress = null;
		}
		// Cancels the latest task with interruption; a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so no dialog or toast appears.
		getter.cancel(true);
		super.onDestroy();
	}
	
	/**
	 * value picks the mode: 1 posts to Client_url with db type and provider added; any other value
	 * posts to url. The reply text is written to the fragment's response field as well as
	 * returned.
	 */
	private class Getter extends AsyncTask<String, String, String> 
	{
		String qry = null;
		int value;
		String username = null, pasword = null, servername = null,dbname = null,dbtype = null,providernm = null;

		Getter(int b,String query,String db,String svr,String usrnm,String pass,String cdbtype,String cprovidernm) 
		{
			qry = query;
			value=b;
			username=usrnm;
			pasword=pass;
			servername=svr;
			dbname=db;
			dbtype=cdbtype;
			providernm=cprovidernm;
		}

		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Indeterminate dialog stored in the shared field; a second task started before the
			// first ends replaces the reference.
			progress = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.dataload), true);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			HttpClient httpclient = null;
			try
			{
			
				myParams = new BasicHttpParams();
 		        // Both connect and read timeouts are 500000 ms, about 500 seconds.
 		        HttpConnectionParams.setConnectionTimeout(myParams, 500000);
 		        HttpConnectionParams.setSoTimeout(myParams, 500000);
 		        HttpConnectionParams.setTcpNoDelay(myParams,true);
 		        httpclient = new DefaultHttpClient(myParams);
 				HttpPost httppost = new HttpPost(SettingsActivity.url);
			
			// The capacity 2 is only initial; the list grows to eight pairs in mode 1 and six in
			// mode 0.
			List<NameValuePair> namevaluepair = new ArrayList<NameValuePair>(2);
			
			if (value == 1) 
			{
				httppost = new HttpPost(SettingsActivity.Client_url);
				namevaluepair.add(new BasicNameValuePair("PDbType",dbtype));
				namevaluepair.add(new BasicNameValuePair("ProviderName",providernm));
				namevaluepair.add(new BasicNameValuePair("ServerName",servername));
				namevaluepair.add(new BasicNameValuePair("DBName",dbname));
				namevaluepair.add(new BasicNameValuePair("UID",username));
				namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
				namevaluepair.add(new BasicNameValuePair("Query",qry));
				namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));
				httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				
			} 
			else 
			{
				httppost = new HttpPost(SettingsActivity.url);
				namevaluepair.add(new BasicNameValuePair("ServerName",servername));
				namevaluepair.add(new BasicNameValuePair("DBName",dbname));
				namevaluepair.add(new BasicNameValuePair("UID",username));
				namevaluepair.add(new BasicNameValuePair("DBPassword",pasword));
				namevaluepair.add(new BasicNameValuePair("Query",qry));
				namevaluepair.add(new BasicNameValuePair("Query_Type",SettingsActivity.Query_Type));
				httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				
			}
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			InputStream inputstream = httpentity.getContent();
			// Each line read gets a "\n" appended, so a non-empty reply always ends with a
			// newline.
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = bufferedreader.readLine();
			while (line != null) 
			{
				sb.append(line + "\n");
				line = bufferedreader.readLine();
			}
			inputstream.close();
			response = sb.toString();
		} catch (Exception e) 
		{
			// Any failure, network or encoding, leaves response null, which makes the JSON parse
			// in onPostExecute fail and fall into one of its catch blocks.
			response = null;
		} finally {
			if (httpclient != null) {
				// Runs after success and failure alike, releasing the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
	     return response;
	}

	@Override
	   protected void onPostExecute(String result) 
	   {
			try {
				// Same guarded dismissal as onDestroy.
				if (progress != null && progress.isShowing()) 
				progress.dismiss();
			} catch (IllegalArgumentException ie) {
			} catch (Exception e) {
			}
			finally {
				progress = null;
			}
			
			// Prints the shared field, which for this task equals result.
			System.out.println(response);
			
	      if(value == 0)
	      {
	    	  try
	    	  {
	    	  	// With several rows each one overwrites the ClientDbDetail names, so the last row
	    	  	// wins; an empty array leaves them unchanged.
	    	  	JSONArray jarray = new JSONArray(result);
	        	for(int i1=0;i1<jarray.length();i1++)
	        	{
	        		JSONObject json = jarray.getJSONObject(i1);
	        		ClientDbDetail.Table_Name = json.getString("Table_Name");
	        		ClientDbDetail.Customer_Code = json.getString("Customer_Code");
	        		ClientDbDetail.Customer_Name = json.getString("Customer_Name");
	        		ClientDbDetail.Customer_Pruchase = json.getString("Customer_Pruchase");
	        		ClientDbDetail.F1 = json.getString("F1");
	        	}
	    	  }
	        	  catch (JSONException e1)
	        	  {
		  				// A parse failure clears the inputs and shows the nodata toast.
		  				e1.printStackTrace();
		  				setempty();
		  				data = false;
		  				Toast.makeText(getActivity(), R.string.nodata, Toast.LENGTH_LONG).show();
	        	  }
	        	  catch (OutOfMemoryError e1)
	        	  {
	        		  setempty();
		  				e1.printStackTrace();
		  				data = false;
	        	  }
	        	  catch (Exception e1)
	        	  {
	        		  e1.printStackTrace();
	        		  setempty();
		  				data = false;
		  				 
	        	  }
	        	}
	        
	        if(value == 1)
	        {
	        	try
	        	{
	        		
	        		// Only the first row is read; an empty array makes getJSONObject(0) throw
	        		// JSONException, which shows the wrongid toast.
	        		JSONArray jarray = new JSONArray(result);
		        	
		        		JSONObject json = jarray.getJSONObject(0);
		        		// Keys are the column names loaded by the mode 0 reply.
		        		String customerName = json.getString(ClientDbDetail.Customer_Name);
		        		String purchase;
		        		try
		        		{
		        		 // The purchase string is parsed as a double and formatted; a missing or
		        		 // non-numeric value falls back to formatting 0.00.
		        		 purchase = ClientDbDetail.myNumberFormatPrice().format(Double.valueOf(json.getString(ClientDbDetail.Customer_Pruchase)));
		        		}
		        		catch(Exception e)
		        		{
		        			 purchase = ClientDbDetail.myNumberFormatPrice().format(0.00);
		        		}
		        		String customerCode = json.getString(ClientDbDetail.Customer_Code);
		        		String civilId = json.getString(ClientDbDetail.F1);
		        	
		        	
		        	Showdetail(customerName,purchase,customerCode,civilId);
	        	}
	        	catch (JSONException e1) 
	        	{
	  				// Clears the inputs so the user can retry after an unknown id.
	  				setempty();
	  				data1 = false;
	  				Toast.makeText(getActivity(), R.string.wrongid, Toast.LENGTH_LONG).show();
	  				 
	        	}
	        	catch (OutOfMemoryError e1) 
	        	{
		  				setempty();
		  				data1 = false;
	        	}
	        	catch (Exception e1) 
	        	{
		  				setempty();
		  				data1 = false;
	        	}
	        }
	   	}
}
}
