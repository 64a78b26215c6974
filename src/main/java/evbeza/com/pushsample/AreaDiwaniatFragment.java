/*
 * Shows a dialog that fetches a text value from the server and opens it as a web address in a
 * WebView. onCreateView inflates the layout, and initView starts a Getter task. The task shows a
 * progress dialog, runs the query through SettingsActivity.getdata in the background, then
 * dismisses the dialog and loads the address. The progress field is shared between the task and
 * onDestroy, and either one may clear it.
 */
package evbeza.com.pushsample;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evbeza.com.pushsample.global.SettingsActivity;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class AreaDiwaniatFragment extends DialogFragment {

	private TextView head;
	private View rootView;
	private WebView webView;
	private ProgressDialog progress;
	// Captured at construction from SettingsActivity.Customer_Id; the selected column holds text
	// that is later loaded as a URL.
	private String query = "SELECT Text_Description FROM Set_ContentMaster Where IsActive = 1 and Id = 8 and Customer_Id ="+SettingsActivity.Customer_Id;
	private Getter getter;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Changing dialog parameters
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Width wraps the content, height fills the screen, and the horizontal fill gravity
		// stretches the window across it.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FILL_PARENT);
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_diwaniat, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		webView				= 	(WebView)	rootView.findViewById(R.id.webView);
		head				=  (TextView) 	rootView.findViewById(R.id.Tx_header);
		head.setText(R.string.diwaniat);
		getter = new Getter();
		// A new Getter is made for each created view, since an AsyncTask executes only once.
		getter.execute("");
	}

	@Override
	public void onDestroy() {
		try{
			if(progress!=null && progress.isShowing()){
				progress.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (final Exception e) {
		} finally{
			progress = null;
		}
		// Cancelling makes AsyncTask skip onPostExecute, so no load reaches the WebView of a
		// destroyed fragment.
		getter.cancel(true);
		super.onDestroy();
	}

	// Only delegates to WebViewClient; having any WebViewClient set keeps link navigation inside
	// this WebView instead of passing it to another app.
	public class myWebClient extends WebViewClient    {
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	    }
	}
	
	private class Getter extends AsyncTask<String,String,String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.dataload), true);
		}
		@Override
		protected String doInBackground(String... params)
		{
			return SettingsActivity.getdata(query);
		}
		@Override
		protected void onPostExecute(String result)
		{
				try{
					// dismiss may throw if the window is already gone; errors are ignored and the
					// field is cleared regardless.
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
				try {
					JSONArray jarray 	= 	new JSONArray(result);
					String description 	= 	null;
					// Each row overwrites description, so only the last row's Text_Description is
					// used; an empty array leaves description null for loadUrl.
					for(int i=0;i<jarray.length();i++)
					{
						JSONObject obj = jarray.getJSONObject(i);
						description = obj.getString("Text_Description");
					}
					webView.setWebViewClient(new myWebClient());
					// The text is loaded as a URL, not rendered as HTML, so the row must hold an
					// address.
					webView.loadUrl(description);
					webView.setVerticalScrollBarEnabled(false);
					webView.getSettings().setJavaScriptEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
