/*
 * Shows one page of HTML content in a dialog, using the Id = 4 row for the current customer. The
 * view is created first; a background task then fetches the row through SettingsActivity.getdata,
 * with a progress dialog shown while it runs. The last HTML_Description in the JSON result is
 * loaded into a WebView with JavaScript and zoom enabled.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import evbeza.com.pushsample.global.SettingsActivity;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class ContactUsFragment extends DialogFragment{
	// Id = 4 picks which content row is shown. The customer id is read once, when the fragment
	// instance is built.
	private String query = "SELECT HTML_Description FROM Set_ContentMaster Where IsActive = 1 and Id = 4 and Customer_Id =" + SettingsActivity.Customer_Id;
	private ProgressDialog progress;
	private View rootView;
	private WebView webView;
	private TextView head;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
			    LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Light_Dialog);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contactus, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		webView = (WebView) rootView.findViewById(R.id.webView);
		head = (TextView) rootView.findViewById(R.id.Tx_header);
		head.setText(R.string.contactus);
		// The task is started here without a reference to it being kept.
		new Getter().execute("");
	}

	private class Getter extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
			progress = ProgressDialog.show(getActivity(), "",
					getResources().getString(R.string.dataload), true);
		}

		@Override
		protected String doInBackground(String... params) {
			return SettingsActivity.getdata(query);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
				
				// The dialog is dismissed before the result is checked, so it closes on a null
				// result or a parse failure as well.
				try {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
						}
					} catch (final IllegalArgumentException e) {
						// Handle or log or ignore
					} catch (final Exception e) {
						} finally {
							progress = null;
							}
			if (result!=null) {
				
					System.out.println(result);
					String finaldescription = null;
					try {
						JSONArray jarray =new JSONArray(result);
						
						// Each pass overwrites finaldescription, so only the last row's HTML is
						// kept. An empty array leaves the value null.
						for (int i = 0; i <jarray.length(); i++) 
						{	
							finaldescription = jarray.getJSONObject(i).getString("HTML_Description");
						}
						

						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setSupportZoom(true);
						webView.getSettings().setBuiltInZoomControls(true);
						webView.getSettings().setDefaultTextEncodingName("utf-8");
						
						webView.setWebChromeClient(new WebChromeClient());
						
						webView.setWebViewClient(new WebViewClient());
						
						webView.loadDataWithBaseURL("", finaldescription, "text/html",  "UTF-8", "");
						
						
					} catch (JSONException e) {
						// On a parse failure the trace is printed and nothing is loaded. The
						// progress dialog has already been dismissed above.
						e.printStackTrace();
						
						}

				}
			}

		}
	}
