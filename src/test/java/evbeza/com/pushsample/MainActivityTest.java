/*
 * Robolectric tests of the launcher. They cover the grid labels, onCreate's first-start effects,
 * the screen each tile opens, the branch and media lists built by Getter, the language toggle and
 * the broadcast toast. Each test starts from AppTest's empty tables and its settings row. It
 * launches MainActivity through launch, which returns only after the settings answer has been
 * applied.
 */
package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import evbeza.com.pushsample.gcmservice.CommonUtilities;
import evbeza.com.pushsample.global.ClientDbDetail;
import evbeza.com.pushsample.global.SettingsActivity;
import evbeza.com.pushsample.notification.Customer_DB;
import evbeza.com.pushsample.notification.HateenService;

public class MainActivityTest extends AppTest {

	@Test
	public void launcherShowsSections() {
		MainActivity activity = launch();
		GridView grid = activity.findViewById(R.id.grid);
		// One tile per SECTIONS entry; the first and last labels pin the order that open relies
		// on.
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("About Us", grid.getAdapter().getItem(0));
		assertEquals("Area Diwaniat", grid.getAdapter().getItem(10));
	}

	@Test
	public void startStoresSyncRowStartsServiceAndLoadsSettings() {
		MainActivity activity = launch();
		// Row ID=1 must exist after launch, written by onCreate from SettingsActivity's values.
		Customer_DB cust = Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID=1", activity);
		assertEquals("1", cust.getCUSTOMER_ID());
		assertEquals(server.url(), cust.getURL());
		assertEquals(SettingsActivity.DbName, cust.getDBNAME());
		// Robolectric records the started service instead of running it, so only its class is
		// checked.
		assertEquals(HateenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(server.url(), SettingsActivity.Client_url);
		assertEquals(CLIENT_DB, ClientDbDetail.DataBase_Name);
		// The settings row's DecimalPlace of 3 should give three decimals, so 2.5 formats as
		// 2.500.
		assertEquals("2.500", ClientDbDetail.myNumberFormatPrice().format(2.5));
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity activity = launch();
		// null marks tiles that open no DialogFragment: branches at 2, language at 7 and media at
		// 8.
		Class<?>[] screens = { AboutUsFragment.class, BoardMemberFragment.class, null, OffersFragment.class,
				ContactUsFragment.class, PriceCheckerFragment.class, ShareHolderFragment.class, null, null,
				NewsFragment.class, AreaDiwaniatFragment.class };
		for (int tile = 0; tile < screens.length; tile++) {
			if (screens[tile] != null) {
				DialogFragment screen = (DialogFragment) tap(activity, tile);
				assertEquals(screens[tile], screen.getClass());
				screen.dismiss();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void branchesListAndOpenMaps() throws Exception {
		// The second branch's phone is 0, and the test expects that row's subcontent hidden while
		// the first row's is shown.
		sql("insert into Set_Branches values (1, 1, 'Main branch', '22223333', '29.33', '48.00'), (2, 1, 'Block 5', '0', '29.1', '48.2')");
		MainActivity activity = launch();
		tap(activity, 2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.subcontent).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.subcontent).getVisibility());
		row.performClick();
		Intent maps = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The intent's query is the stored latitude and longitude joined by a comma, taken as
		// stored, 29.33,48.00 for the first row.
		assertEquals("http://maps.google.com/maps?q=29.33,48.00", maps.getDataString());
	}

	@Test
	public void mediaLinksOpenAndEmailRowOpensInquiry() throws Exception {
		sql("insert into Set_Media values (1, 1, 'https://instagram.example/c'), (2, 1, 'https://c.example'), "
				+ "(3, 1, 'https://wa.example/1'), (4, 1, 'info@c.example')");
		MainActivity activity = launch();
		tap(activity, 8);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		// Item 1 is an ordinary link and opens through ACTION_VIEW.
		shadowOf(dialog).clickOnItem(1);
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://c.example", link.getDataString());
		// Item 3 opens EmailFragment by its position, not by the address it holds.
		shadowOf(dialog).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentByTag("dialogg") instanceof EmailFragment);
	}

	@Test
	public void languageTileSwitchesBetweenEnglishAndArabic() {
		MainActivity activity = launch();
		GridView grid = activity.findViewById(R.id.grid);
		// The first tap switches the labels to Arabic and the second back to English, because open
		// toggles on the ar language code.
		tap(activity, 7);
		assertEquals("من نحن", grid.getAdapter().getItem(0));
		tap(activity, 7);
		assertEquals("About Us", grid.getAdapter().getItem(0));
	}

	@Test
	public void broadcastMessageShowsWhileOpen() {
		MainActivity activity = launch();
		// The toast should carry this exact text, via the receiver the launcher registered in
		// onCreate.
		CommonUtilities.displayMessage(activity, "Hello from the server");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello from the server", ShadowToast.getTextOfLatestToast());
	}
}
