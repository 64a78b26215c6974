/*
 * Covers two dialogs opened from the main screen. The first is the shareholder lookup, which finds
 * a record by code, civil id and year and shows it in a detail dialog. The second is the inquiry
 * form, which checks its fields in order and stores the message in the server's database.
 * openShareholder seeds two rows for holder 1001, this year and last year, so the detail must
 * match the selected year. openInquiry picks the fourth Set_Media entry from the list that
 * tap(activity, 8) shows, and fillInquiry fills every field. Several tests switch the server
 * address to closedUrl() and check what stays on screen.
 */
package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evbeza.com.pushsample.global.SettingsActivity;

public class ShareHolderAndInquiryTest extends AppTest {

	private static void type(View view, int id, String text) {
		((EditText) view.findViewById(id)).setText(text);
	}

	private View openShareholder() throws Exception {
		sql("insert into Set_CustomerSettings values (1, 'Shareholders', 'Share_Code', 'Share_Name', 'Share_Amount', 'Civil_Id')");
		// The years come from the clock, so the current-year row matches the year the spinner
		// selects by default.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Both rows share code 1001 and civil id 280010100001 and differ only in year; the ?
		// placeholders take year and year - 1.
		clientSql("insert into Shareholders values ('1001', '280010100001', 'A. Shareholder', 1520.5, ?), "
				+ "('1001', '280010100001', 'Last year', 99, ?)", year, String.valueOf(Integer.parseInt(year) - 1));
		View screen = tap(launch(), 6).getView();
		// The wait ends once the Set_CustomerSettings mapping has reached
		// ClientDbDetail.Customer_Code, so later clicks use the mapped columns.
		waitFor(() -> "Share_Code".equals(evbeza.com.pushsample.global.ClientDbDetail.Customer_Code));
		return screen;
	}

	@Test
	public void shareholderShowsDetailForIdsAndYear() throws Exception {
		View screen = openShareholder();
		Spinner years = screen.findViewById(R.id.spn_year);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// For a current year Y the spinner holds Y down to Y - 5 in items 0 to 5, with Y selected.
		assertEquals(6, years.getAdapter().getCount());
		assertEquals(String.valueOf(year), years.getSelectedItem());
		assertEquals(String.valueOf(year - 5), years.getAdapter().getItem(5));
		type(screen, R.id.editText1, "1001");
		type(screen, R.id.editText2, "280010100001");
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.TextView3) != null);
		Dialog detail = ShadowDialog.getLatestDialog();
		View content = detail.findViewById(R.id.Tx_header).getRootView();
		assertEquals("A. Shareholder", text(content, R.id.TextView3));
		// Only this year's row is shown: amount 1520.5 as "1520.500", not last year's 99.
		assertEquals("1520.500", text(content, R.id.TextView4));
		assertEquals("1001", text(content, R.id.TextView2));
		assertEquals("280010100001", text(content, R.id.TextView1));
		detail.findViewById(R.id.button1).performClick();
		assertFalse(detail.isShowing());
		// Closing the detail also clears both input fields.
		assertEquals("", text(screen, R.id.editText1) + text(screen, R.id.editText2));
	}

	@Test
	public void shareholderLookupNotAnsweringShowsNoEarlierDetail() throws Exception {
		View screen = openShareholder();
		type(screen, R.id.editText1, "1001");
		type(screen, R.id.editText2, "280010100001");
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.TextView3) != null);
		ShadowDialog.getLatestDialog().dismiss();
		// Counted after the first detail closed, so the failed lookup may add only its own
		// spinner.
		int shown = ShadowDialog.getShownDialogs().size();
		SettingsActivity.Client_url = closedUrl();
		type(screen, R.id.editText1, "1002");
		type(screen, R.id.editText2, "280010100002");
		screen.findViewById(R.id.button1).performClick();
		// Taken straight after the click, the latest dialog is the new lookup's spinner.
		Dialog spinner = ShadowDialog.getLatestDialog();
		waitFor(() -> !spinner.isShowing());
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void shareholderEmptyFieldOrUnknownPairToasts() throws Exception {
		View screen = openShareholder();
		type(screen, R.id.editText1, "1001");
		screen.findViewById(R.id.button1).performClick();
		// With the civil id empty the filldata toast appears at once, before any request, so no
		// wait is needed.
		assertEquals(screen.getContext().getString(R.string.filldata), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.editText2, "999");
		screen.findViewById(R.id.button1).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		// A civil id with no row for code 1001 gets the wrongid toast once the server answers.
		assertEquals(screen.getContext().getString(R.string.wrongid), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Set by openInquiry; used to find and dismiss the form's fragment tagged "dialogg".
	 */
	private MainActivity activity;

	private View openInquiry() throws Exception {
		sql("insert into Set_Media values (1, 1, 'a'), (2, 1, 'b'), (3, 1, 'c'), (4, 1, 'info@c.example')");
		activity = launch();
		tap(activity, 8);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 3 is the fourth Set_Media row; choosing it opens the form as a fragment tagged
		// "dialogg".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentByTag("dialogg").getView();
	}

	@Test
	public void inquiryChecksEachField() throws Exception {
		View form = openInquiry();
		int[] fields = { R.id.et_name, R.id.et_email, R.id.et_number, R.id.et_massage };
		// For each click of Send, expected gives the only field that must show an error, and fill
		// and with give what is typed next. Trace: the empty form flags the name, then Sara is
		// typed. The empty email is flagged, then not-an-email is typed and flagged again. A valid
		// address follows, the number is flagged, 99887766 is typed, and the message is flagged
		// last.
		int[] expected = { R.id.et_name, R.id.et_email, R.id.et_email, R.id.et_number, R.id.et_massage };
		int[] fill = { R.id.et_name, R.id.et_email, R.id.et_email, R.id.et_number };
		String[] with = { "Sara", "not-an-email", "sara@mail.example", "99887766" };
		for (int step = 0; step < expected.length; step++) {
			form.findViewById(R.id.btn_send).performClick();
			for (int field : fields) {
				EditText edit = form.findViewById(field);
				assertEquals(field == expected[step], edit.getError() != null);
				// Errors are cleared after each check so a stale error cannot satisfy the next
				// step.
				edit.setError(null);
			}
			if (step < fill.length) {
				type(form, fill[step], with[step]);
			}
		}
		assertEquals("Sara", text(form, R.id.et_name));
	}

	@Test
	public void inquiryIsStoredAndFormCleared() throws Exception {
		// The apostrophe in O'Brien must reach Set_Inquiry unchanged.
		View form = fillInquiry("O'Brien");
		form.findViewById(R.id.btn_send).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(form.getContext().getString(R.string.inquirysent), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.et_name) + text(form, R.id.et_email) + text(form, R.id.et_number) + text(form, R.id.et_massage));
		// The stored row is read straight from the server's database with the app's own
		// credentials.
		try (Connection c = server.connect(SettingsActivity.DbName, SettingsActivity.Username, SettingsActivity.Password);
				ResultSet row = c.createStatement().executeQuery("select Customer_Id, Name, Email, Number, Message from Set_Inquiry")) {
			row.next();
			assertEquals("1 O'Brien sara@mail.example 99887766 Opening hours?", row.getString(1) + " " + row.getString(2) + " "
					+ row.getString(3) + " " + row.getString(4) + " " + row.getString(5));
			// Exactly one row may exist, so the send was stored once.
			assertFalse(row.next());
		}
	}

	private View fillInquiry(String name) throws Exception {
		View form = openInquiry();
		type(form, R.id.et_name, name);
		type(form, R.id.et_email, "sara@mail.example");
		type(form, R.id.et_number, "99887766");
		type(form, R.id.et_massage, "Opening hours?");
		return form;
	}

	@Test
	public void inquiryNotAnsweredKeepsTheFormAndSaysSo() throws Exception {
		View form = fillInquiry("Sara");
		SettingsActivity.url = closedUrl();
		form.findViewById(R.id.btn_send).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(form.getContext().getString(R.string.IntNotConn), ShadowToast.getTextOfLatestToast());
		// A send that gets no answer shows IntNotConn and keeps what was typed.
		assertEquals("Sara", text(form, R.id.et_name));
	}

	@Test
	public void inquiryClosedBeforeTheAnswerIsStillConfirmed() throws Exception {
		View form = fillInquiry("Sara");
		PausedExecutorService tasks = pauseTasks();
		form.findViewById(R.id.btn_send).performClick();
		((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogg")).dismiss();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(form.getContext().getString(R.string.inquirysent), ShadowToast.getTextOfLatestToast());
	}
}
