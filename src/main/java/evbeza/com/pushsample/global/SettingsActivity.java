/*
 * Keeps connection settings and helpers in static members that other classes read directly, next
 * to an activity whose onCreate only removes the window title. getdata and Senddata post a query,
 * with the static server, database and login values, to the static url as a form. They return the
 * whole response body as text, or null on any failure, and differ only in Query_Type and timeouts.
 * The date helpers format the current time or reformat a parsed timestamp, and isNetworkAvailable
 * checks for an active connected network.
 */
package evbeza.com.pushsample.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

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

@SuppressLint("SimpleDateFormat")
public class SettingsActivity extends Activity {

	/**
	 * Replaced on every getdata or Senddata call, so it only reflects the most recent request's
	 * timeouts.
	 */
	public static HttpParams myParams;

	/**
	 * Read on each request by getdata and Senddata, so changing these statics redirects later
	 * calls; Query_Type and Query_Type_DML decide which value the Query_Type form field carries.
	 */
	public static String url="http://203.0.113.10/androidcms/default.aspx" ,
			Servername="203.0.113.20",
			DbName="SampleDb",
			Username="sa",
			Password="YOUR_DB_PASSWORD",
			Query_Type="SELECT",
			Query_Type_DML="DML";

	public static String ImagePath="http://images.example/images",
			Customer_Id = "1";

	public static String Client_url = "";

	public static String FromMail = "sender@mail.example";

	public static String ToMail[] = { "sender@mail.example" };

	public static String MailPassword = "YOUR_MAIL_PASSWORD",
			HostName = "smtp.gmail.com",
			Port = "465",
			sPort = "465";

	/**
	 * Built once when the class loads: each Build string adds the last digit of its length, so a
	 * MODEL of seven characters contributes 7, and the result is "98" followed by 13 digits.
	 */
	public static String DeviceNo = "98"
			+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
			+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
			+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
			+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
			+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
			+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
			+ (Build.USER.length() % 10); // 13 digits

	EditText sname, dbname, username, password, urltext;
	Button save;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Parses month/day/year 12-hour time with seconds and AM/PM, then writes it out as day,
	 * abbreviated month, year and hours:minutes with AM/PM, dropping the seconds; returns null
	 * when the input is null or does not parse. Both formats use the default locale.
	 */
	public static String setCurrentdate(String strdt) {
		SimpleDateFormat curFormater1 = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss a");
		Date dateObj;
		String newDateStr1 = null;
		if (strdt != null) {
			try {
				dateObj = curFormater1.parse(strdt);
				SimpleDateFormat postFormater = new SimpleDateFormat(
					"dd-MMM-yyyy hh:mm a");
				newDateStr1 = postFormater.format(dateObj);
			} catch (ParseException e) {

			}
		}
		return newDateStr1;
	}

	/**
	 * Both current-time helpers use the English locale, so digits and separators do not vary by
	 * device; this one uses a 24-hour clock.
	 */
	public static String currentDateTime() {
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		return format.format(d);
	}
	public static String currentDate() {
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy",
				Locale.ENGLISH);
		return format.format(d);
	}

	/**
	 * Sends the six form fields with a 50-second connect and read timeout and joins the body
	 * lines, each followed by a newline. Returns null on any exception; the finally block shuts
	 * down the client's connection manager on both paths.
	 */
	public static String getdata(String query) {
		DefaultHttpClient httpclient = null;
		try {
			myParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(myParams, 50000);
			HttpConnectionParams.setSoTimeout(myParams, 50000);
			HttpConnectionParams.setTcpNoDelay(myParams, true);

			httpclient = new DefaultHttpClient(myParams);

			HttpPost httppost = new HttpPost(url);

			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("ServerName", Servername));
			namevaluepair.add(new BasicNameValuePair("DBName", DbName));
			namevaluepair.add(new BasicNameValuePair("UID", Username));
			namevaluepair.add(new BasicNameValuePair("DBPassword", Password));
			namevaluepair.add(new BasicNameValuePair("Query", query));
			namevaluepair.add(new BasicNameValuePair("Query_Type", Query_Type));

			httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse httpresponse = httpclient.execute(httppost);

			HttpEntity entity = httpresponse.getEntity();

			InputStream ies = entity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(ies,
					"UTF-8"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {

				sb.append(line + "\n");
			}

			ies.close();
			return sb.toString();

		} catch (Exception e) {
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;

	}

	/**
	 * Same flow as getdata, but it marks the request as Query_Type_DML and allows 500 seconds for
	 * connect and read.
	 */
	public static String Senddata(String query) {
		DefaultHttpClient httpclient = null;
		try {
			myParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(myParams, 500000);
			HttpConnectionParams.setSoTimeout(myParams, 500000);
			HttpConnectionParams.setTcpNoDelay(myParams, true);

			httpclient = new DefaultHttpClient(myParams);

			HttpPost httppost = new HttpPost(url);

			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("ServerName", Servername));
			namevaluepair.add(new BasicNameValuePair("DBName", DbName));
			namevaluepair.add(new BasicNameValuePair("UID", Username));
			namevaluepair.add(new BasicNameValuePair("DBPassword", Password));
			namevaluepair.add(new BasicNameValuePair("Query", query));
			namevaluepair.add(new BasicNameValuePair("Query_Type", Query_Type_DML));

			httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));

			HttpResponse httpresponse = httpclient.execute(httppost);

			HttpEntity entity = httpresponse.getEntity();

			InputStream ies = entity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(ies,
					"UTF-8"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {

				sb.append(line + "\n");
			}

			ies.close();
			return sb.toString();

		} catch (Exception e) {

		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;

	}


	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * yields false.
	 */
	public static boolean isNetworkAvailable(Context con){
		ConnectivityManager connectivityManager = (ConnectivityManager)
				con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
