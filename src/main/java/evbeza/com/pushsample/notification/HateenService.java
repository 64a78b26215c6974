/*
 * Runs a background loop that checks a remote service for new content and raises a notification
 * when some appears. onCreate starts a private looper thread, and each start request posts poll
 * onto it. poll reschedules itself every nine seconds until onDestroy quits the thread. Connection
 * details and the last seen content id come from CUSTOMER row 1, and a newer id returned by the
 * server is written back before notifying.
 */
package evbeza.com.pushsample.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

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
import org.json.JSONObject;

import evbeza.com.pushsample.ActivityFromService;
import evbeza.com.pushsample.R;
import evbeza.com.pushsample.global.SettingsActivity;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class HateenService extends Service {

	// the poll waits on the network, so it runs on its own thread
	HandlerThread thread = new HandlerThread("HateenService");
	Handler handler;
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {

		// Applied to the thread running onCreate, letting it do network and disk work without
		// StrictMode penalties.
		StrictMode.setThreadPolicy(policy);
		thread.start();
		// The handler needs the thread's looper, so it is created only after the thread starts.
		handler = new Handler(thread.getLooper());
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		thread.quit();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start posts poll again, and since poll reposts itself, every start adds its own
		// nine-second cycle.
		handler.post(poll);

		return super.onStartCommand(intent, flags, startId);
	}

	// network connection check
	protected boolean isNetworkAvailable(Context con) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Subtracts five seconds from a month/day/year 12-hour timestamp, so 12:00:03 AM rolls back to
	 * 11:59:58 PM of the previous day; input that does not parse is returned unchanged.
	 */
	public String get5SecBeforeTime(String compareString) {
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
		try {
			Date date = curFormater.parse(compareString);
			Date resultdate = new Date(date.getTime() - 5000L);
			compareString = curFormater.format(resultdate);

		} catch (ParseException e) {

		}

		return compareString;
	}

	// Polls the server for new content and notifies, then reschedules itself
	Runnable poll = new Runnable() {

		@Override
		public void run() {
			try {
				if (isNetworkAvailable(getApplicationContext())) {

					Customer_DB cust = Customer_DB.getCustomer_DB(
							"Select * from CUSTOMER where ID=1", getApplicationContext());
					// LASTSYNCDATE is compared with Id, so it holds the highest content id seen so
					// far; the query returns the number of newer active rows with Parent_Id 6 and
					// their largest id.
					String query = "SELECT Count(Id),MAX(Id) FROM Set_ContentMaster Where IsActive = '1' and Parent_Id= '6' and Customer_Id = '"
							+ cust.getCUSTOMER_ID()
							+ "' and Id > '"
							+ cust.getLASTSYNCDATE()
							+ "'";

					String result = getdata(query, cust);

					// The server's first result row names the count Column1 and the maximum
					// Column2; a null reply fails here and lands in the catch below.
					JSONObject json = new JSONArray(result).getJSONObject(0);

					int count = json.optInt("Column1");
					if (count > 0) {

						if (!json.optString("Column2").equals("")) {
							cust.setLASTSYNCDATE(json.optString("Column2"));
							// Notifies only after the new marker is stored; the next poll then
							// counts only ids above it, for example from 43 after rows 41 to 43
							// arrived.
							if (cust.updateCustomer_DB("ID=?",
									new String[] { cust.getID() }) > 0) {
								Uri soundUri = RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

								NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

								PendingIntent i = PendingIntent.getActivity(
										HateenService.this,
										0,
										new Intent(HateenService.this,
												ActivityFromService.class), 0);
								Notification note = new Notification(
										R.drawable.ic_launcher,
										getResources().getString(
												R.string.notify),
										System.currentTimeMillis());

								note.contentIntent = i;
								note.sound = soundUri;
								note.flags |= Notification.FLAG_AUTO_CANCEL;
								// The count doubles as the notification id, so a later batch of
								// the same size replaces this notification instead of adding one.
								mgr.notify(count, note);

							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success and after any caught exception, so polling continues until the
			// thread quits.
			handler.postDelayed(poll, 9000);
		}
	};

	/**
	 * Posts the query to SettingsActivity.url with the credentials stored in the customer row,
	 * always as a SELECT, with 500-second timeouts. Returns the body with a newline after each
	 * line, or null after printing any exception.
	 */
	protected String getdata(String query, Customer_DB cust) {

		DefaultHttpClient httpclient = null;
		try {

			HttpParams myParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(myParams, 500000);
			HttpConnectionParams.setSoTimeout(myParams, 500000);
			HttpConnectionParams.setTcpNoDelay(myParams, true);

			httpclient = new DefaultHttpClient(myParams);
			HttpPost httppost = new HttpPost(SettingsActivity.url);

			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair
					.add(new BasicNameValuePair("ServerName", cust
							.getSERVERNAME()));
			namevaluepair.add(new BasicNameValuePair("DBName", cust.getDBNAME()));
			namevaluepair.add(new BasicNameValuePair("UID", cust.getUSERNAME()));
			namevaluepair.add(new BasicNameValuePair("DBPassword", cust
					.getPASSWORD()));
			namevaluepair.add(new BasicNameValuePair("Query", query));
			namevaluepair.add(new BasicNameValuePair("Query_Type", "SELECT"));

			httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse httpresponse = httpclient.execute(httppost);

			HttpEntity entity = httpresponse.getEntity();

			InputStream ies = entity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(ies, "UTF-8"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {

				sb.append(line + "\n");
			}

			ies.close();
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;

	}
}
