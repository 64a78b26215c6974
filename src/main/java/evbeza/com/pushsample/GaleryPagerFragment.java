/*
 * Shows a swipeable gallery of images in a full-screen dialog. Arguments set through getInstanse
 * supply a reference id, a flag that chooses the header text, and a header string, and onCreate
 * reads them. If the network is unavailable, onCreateView shows a toast and returns no view.
 * Otherwise initView sets the header, builds a query for the reference id and starts a Getter
 * task. The task fetches rows through SettingsActivity.getdata, collects each Image_Path into
 * imageUrls, and passes them to an ImagePagerAdapter on the ViewPager. A progress dialog is shared
 * by the task and onDestroy, and onDestroy also cancels the task when one was started.
 */
package evbeza.com.pushsample;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import evbeza.com.pushsample.global.SettingsActivity;

@SuppressLint("NewApi")
public class GaleryPagerFragment extends DialogFragment{
	/**
	 * The statement stops at "Ref_Id =". initView completes it with the id literal, the type
	 * filter and the ordering.
	 */
	private String query="Select Image_Path From dbo.Set_ContentImageGallery Where Ref_Id =";
	private static final String TAG_ImageUrl = "Image_Path";
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ViewPager pager;
	private ImagePagerAdapter adapter;
	private String refId;
	private String flag;
	private String header;
	/**
	 * The leading spaces keep this clause separate from the id literal that comes before it.
	 */
	private String typeFilter = "  and Type =1";
	private View rootView;
	private Getter getter;
	private ProgressDialog progress;
	private TextView head;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
			    LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Light_Dialog);
		return dialog;
	}
	public static GaleryPagerFragment getInstanse(Bundle args) {
		GaleryPagerFragment fragment = new GaleryPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) 
		{
			// The reference id is stored under the key "resul". Any key the bundle lacks leaves
			// its field null.
			refId = arg.getString("resul");
			flag = arg.getString("flag");
			header = arg.getString("header");
			
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_pager, container,false);
		if (!SettingsActivity.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(),R.string.IntNotConn,Toast.LENGTH_SHORT).show();
			return null;
		}else {
			initView();
			return rootView;
		}
	}

	// Renders a value as an SQL string literal, doubling single quotes
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	private void initView() {
		
		head = (TextView) rootView.findViewById(R.id.Tx_header);
		pager = (ViewPager) rootView.findViewById(R.id.pager);

		// Flag "1", or any value other than "1" to "4", shows the header argument. Flag "2" shows
		// the reference id itself, and flags "3" and "4" both show the same string resource.
		if (flag.equals("1")) {
			head.setText(header);
		} else if (flag.equals("2")) {
			head.setText(refId);
		}
		else if (flag.equals("3")) {
			head.setText(R.string.SocialActivty);
		}
		else if (flag.equals("4")) {
			head.setText(R.string.SocialActivty);
		}else {
			head.setText(header);
		}
		
		// For example, refId 12 gives "... Ref_Id ='12'  and Type =1 Order by Id desc", and a null
		// refId gives "Ref_Id =NULL". The field itself is replaced with the full statement.
		query=query+sqlLiteral(refId)+typeFilter+" Order by Id desc";
		getter = new Getter(query);
		getter.execute("");
	}

	@Override
	public void onDestroy() {
		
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
		
		// No task is started when the network was unavailable
		if (getter != null) {
			// Cancelling with true asks the running fetch to be interrupted, and a cancelled task
			// skips onPostExecute.
			getter.cancel(true);
		}
		super.onDestroy();
	}

	public class Getter extends AsyncTask<String, String, String>
	{
		String qry;
		public Getter(String query) {
			qry=query;
		}	
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			progress = ProgressDialog.show(getActivity(), "",
					getResources().getString(R.string.dataload), true);
		}
			
		@Override
		protected String doInBackground(String... params) {
			return SettingsActivity.getdata(qry);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			
			System.out.println(result);

			try 
			{
				if (progress != null && progress.isShowing()) 
				{
					progress.dismiss();
				}
				} catch (final IllegalArgumentException e)
				{
					// Handle or log or ignore
				} catch (final Exception e) {
					} finally {
						progress = null;
						}
			
			System.out.println("----------------------My Result---------------------------");
			
			
				
				try 
				{
					// URLs are added as each row is read, so if a later row fails, the URLs read
					// before it are still shown.
					JSONArray jarray =new JSONArray(result);
					
					for (int i = 0; i <jarray.length(); i++) 
					{
						String imageUrl = jarray.getJSONObject(i).getString(TAG_ImageUrl);
						
						imageUrls.add(imageUrl);
						System.out.println("---------------------"+imageUrl+"---------------------------");
						
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				
				//Set images to viewpager
				String[] urls = new String [imageUrls.size()];
				imageUrls.toArray(urls);
				adapter = new ImagePagerAdapter(getActivity(), urls);
				pager.setAdapter(adapter);
				// The pager opens on the first URL, which is the highest Id because of the
				// descending order.
				pager.setCurrentItem(0,true);
				
			}
			
		}
			
	}
