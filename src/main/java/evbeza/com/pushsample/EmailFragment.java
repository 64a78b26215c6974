/*
 * Collects a name, email, phone number and message in a dialog form and sends them as an inquiry
 * row. A click on the send image checks the fields in order and stops at the first invalid one,
 * marking it with a red error. When every check passes, the click builds an INSERT statement from
 * quote-doubled values and runs it on a background task through SettingsActivity.Senddata. The
 * task's result decides the outcome: a non-null result clears the form and shows a success toast,
 * and a null result keeps the form and shows a not-connected toast.
 */
package evbeza.com.pushsample;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import evbeza.com.pushsample.global.SettingsActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EmailFragment extends DialogFragment{
	private View rootView;
	private EditText name,email,number,message;
	private ImageView send;
	private TextView head;
	
	public static EmailFragment newInstance() {

		return new EmailFragment();

	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				    LayoutParams.MATCH_PARENT);
				dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		
		return dialog;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout parameters come from the
		// dialog rather than a container.
		rootView = inflater.inflate(R.layout.fragment_email,null);
		initView();
		return rootView;
	}

	// Doubles single quotes so user text stays inside SQL string literals
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	private void initView() {
		name = (EditText)rootView.findViewById(R.id.et_name);
		email = (EditText)rootView.findViewById(R.id.et_email);
		number = (EditText)rootView.findViewById(R.id.et_number);
		message = (EditText)rootView.findViewById(R.id.et_massage);
		send = (ImageView) rootView.findViewById(R.id.btn_send);
		head = (TextView) rootView.findViewById(R.id.header);
		head.setText(R.string.Email);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				
				// Only the name is trimmed. A name made only of spaces is rejected, but a message
				// made only of spaces passes its length check.
				String nameText = name.getText().toString().trim();
				if (nameText.length() == 0)
				{
					name.setError(Html.fromHtml("<font color='red'>Please enter name</font>"));
					
				}else
				{
					String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
					String emailText = email.getText().toString();
					// The length test holds for any field, so the pattern match alone decides
					// whether an error is shown.
					if (email.length() >= 0 && !emailText.matches(emailPattern))
					{
						email.setError(Html.fromHtml("<font color='red'>Please enter email</font>"));
					}else
					{
						String numberText = number.getText().toString();
						if (number.length() == 0) 
						{
							number.setError(Html.fromHtml("<font color='red'>Please enter number</font>"));
						}else 
						{
							String messageText = message.getText().toString();
							if (messageText.length() <= 0)
							{
								message.setError(Html.fromHtml("<font color='red'>Please enter massage</font>"));
							}else 
							{
								sb.append("Name:"+nameText+"\nEmail:"+emailText+"\nNumber:"+numberText+"\nMassage:"+messageText);
								
								// Values are quote-doubled first, so a name of O'Brien is written
								// as 'O''Brien'. The last two columns get the server's GetDate()
								// and the literal '1'.
								String insertQuery = "INSERT INTO Set_Inquiry Values ('"+ SettingsActivity.Customer_Id +"','"+ escapeSql(nameText) +"','"+ escapeSql(emailText) +"','"+ escapeSql(numberText) +"','"+ escapeSql(messageText) +"',GetDate(),'1')";
								// Each valid click starts its own task, so clicking again before a
								// reply arrives sends another insert.
								new Getter(insertQuery).execute("");
							}
						}
					}
				}
			}
		});
	}

	private class Getter extends AsyncTask<String, String, String>
{
	String qry = null;
	Getter(String q)
	{
		qry = q;
	}
	@Override
	protected String doInBackground(String... params) 
	{
		// A null return is what onPostExecute treats as a failed send.
		return SettingsActivity.Senddata(qry);
	}
	
	@Override
	protected void onPostExecute(String result)
	{
			System.out.println(result);
			// the form is cleared only once the server has the inquiry; the dialog may be closed by now
			if (result != null) {
				name.setText("");
				email.setText("");
				number.setText("");
				message.setText("");
				Toast.makeText(rootView.getContext(), R.string.inquirysent, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(rootView.getContext(), R.string.IntNotConn, Toast.LENGTH_LONG).show();
			}
	}
}
}
