/*
 * Robolectric tests for the content screens opened from launcher tiles. Each test fills the stub
 * database, launches MainActivity, taps a tile and waits with waitFor until the background query
 * has reached the screen. They cover the HTML pages, the Diwaniat URL, offers with their gallery,
 * and news with its detail. They also cover what happens when the server does not answer or the
 * device has no network.
 */
package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evbeza.com.pushsample.global.SettingsActivity;

public class ContentScreensTest extends AppTest {

	/**
	 * The dialog on top, found by the shared tag that MainActivity.show uses.
	 */
	private static Fragment top(MainActivity activity) {
		return activity.getFragmentManager().findFragmentByTag("dialogg");
	}

	@Test
	public void aboutBoardAndContactShowTheirHtml() throws Exception {
		// Content ids 5, 7 and 4 back tiles 0, 1 and 4, in the same order as the arrays below.
		sql("insert into Set_ContentMaster (Id, Customer_Id, IsActive, HTML_Description) values "
				+ "(5, 1, 1, '<p>About</p>'), (7, 1, 1, '<p>Board</p>'), (4, 1, 1, '<p>Contact</p>')");
		MainActivity activity = launch();
		int[] tiles = { 0, 1, 4 };
		String[] html = { "<p>About</p>", "<p>Board</p>", "<p>Contact</p>" };
		for (int i = 0; i < tiles.length; i++) {
			DialogFragment screen = (DialogFragment) tap(activity, tiles[i]);
			WebView web = screen.getView().findViewById(R.id.webView);
			// The page is loaded only after the query answers, so the test waits for a non-null
			// value before reading it.
			waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
			assertEquals(html[i], shadowOf(web).getLastLoadDataWithBaseURL().data);
			// Dismissing and idling lets the next tap add its own dialog under the same tag.
			screen.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void serverNotAnsweringLoadsNothingAndClosesTheSpinner() throws Exception {
		MainActivity activity = launch();
		// Set after launch, so the settings load still succeeds while every later query goes to a
		// port nothing listens on.
		SettingsActivity.url = closedUrl();
		for (int tile : new int[] { 0, 1, 3, 4, 9, 10 }) {
			DialogFragment screen = (DialogFragment) tap(activity, tile);
			// reduce keeps the last match, which is the ProgressDialog the tapped screen opened
			// most recently.
			Dialog spinner = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
			waitFor(() -> !spinner.isShowing());
			// The screen must stay open even though nothing loaded.
			assertTrue(screen.isVisible());
			if (tile == 0) {
				assertNull(shadowOf((WebView) screen.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
			}
			screen.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void diwaniatLoadsTheUrlOfContent8() throws Exception {
		// For content id 8, Text_Description is the address the web view loads.
		sql("insert into Set_ContentMaster (Id, Customer_Id, IsActive, Text_Description) values (8, 1, 1, 'https://diwaniat.example/a')");
		WebView web = tap(launch(), 10).getView().findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("https://diwaniat.example/a", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void offersListAndOpenTheirGallery() throws Exception {
		// The third value is 1 in these rows and 6 in the news rows below; that is what separates
		// offers from news in these tests.
		sql("insert into Set_ContentMaster values (10, 1, 1, 1, 'Winter offer', '/offer.png', 'Two for one', '', '2026-11-02 09:00:00'),"
				+ " (11, 1, 1, 1, 'Fruit week', '/offer.png', '20% off', '', '2026-11-20 09:00:00')");
		// Only rows for content 10 that also have third value 1 belong to its gallery: rows 1 and
		// 2 qualify, row 3 has 2 and row 4 is for content 11, so the pager expects 2.
		sql("insert into Set_ContentImageGallery values (1, 10, 1, '/gallery.png'), (2, 10, 1, '/offer.png'), (3, 10, 2, '/news.png'), (4, 11, 1, '/news.png')");
		MainActivity activity = launch();
		ListView list = openList(activity, 3);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 holds Winter offer, the earlier of the two, so the list is newest first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Winter offer", text(row, R.id.title));
		assertEquals("02 Nov 2026", text(row, R.id.date));
		assertEquals("Two for one", text(row, R.id.description));
		// Counts as loaded once ImageLoader has set a bitmap fetched from the stub server.
		waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		list.performItemClick(row, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment gallery = top(activity);
		assertTrue(gallery instanceof GaleryPagerFragment);
		assertEquals("1", gallery.getArguments().getString("flag"));
		assertEquals("Winter offer", text(gallery.getView(), R.id.Tx_header));
		ViewPager pager = gallery.getView().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void galleryWithoutNetworkShowsIntNotConn() throws Exception {
		sql("insert into Set_ContentMaster values (10, 1, 1, 1, 'Winter offer', '/offer.png', 'Two for one', '', '2026-11-02 09:00:00')");
		MainActivity activity = launch();
		ListView list = openList(activity, 3);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, opening the gallery must stop at a toast instead of querying.
		shadowOf(cm).setActiveNetworkInfo(null);
		// A null view is enough here, since the click is identified by its position.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.IntNotConn), ShadowToast.getTextOfLatestToast());
		// What sits under the tag has no view, so no gallery layout was inflated.
		assertNull(top(activity).getView());
	}

	@Test
	public void newsListAndOpenDetail() throws Exception {
		// Row 22 carries the offer value and must be left out, so the news list counts 2.
		sql("insert into Set_ContentMaster values (20, 1, 6, 1, 'Branch opens', '/news.png', 'In block 5.', '', '2026-12-01 09:00:00'),"
				+ " (21, 1, 6, 1, 'Assembly', '/news.png', 'On 20 December.', '', '2026-12-10 09:00:00'),"
				+ " (22, 1, 1, 1, 'An offer', '/offer.png', '', '', '2026-12-11 09:00:00')");
		MainActivity activity = launch();
		ListView list = openList(activity, 9);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the earlier item, so news is also newest first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Branch opens", text(row, R.id.title));
		assertEquals("01 Dec 2026", text(row, R.id.date));

		list.performItemClick(row, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment detail = top(activity);
		assertTrue(detail instanceof NewsDetailFragment);
		// Waits on the header, because NewsDetailFragment fills it only after its own query
		// returns.
		waitFor(() -> text(detail.getView(), R.id.Tx_header).equals("Branch opens"));
		assertEquals("In block 5.", text(detail.getView(), R.id.description));
		assertEquals("01 Dec 2026", text(detail.getView(), R.id.date));
	}
}
