/*
 * Drives the polling service, its notification, the new-news screen and the boot receiver under
 * Robolectric. Each test starts with the two content rows from twoNews, ids 20 and 21, so a first
 * poll finds two unseen items. The customer row with ID 1 records progress: LASTSYNCDATE after a
 * poll, and LASTSYNCDATE1 after the user leaves the list. Tests that start HateenService keep its
 * controller in service, so stopService can destroy it after the test.
 */
package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evbeza.com.pushsample.global.SettingsActivity;
import evbeza.com.pushsample.notification.Customer_DB;
import evbeza.com.pushsample.notification.HateenService;

public class NotificationTest extends AppTest {

	private Application app;
	/**
	 * Set only by tests that start HateenService; stopService destroys it afterwards so the
	 * service does not outlive its test.
	 */
	private ServiceController<HateenService> service;

	@Before
	public void twoNews() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Row 21 has both the higher id and the later date, so a poll leaves LASTSYNCDATE at "21"
		// and the list shows Assembly first.
		sql("insert into Set_ContentMaster values (20, 1, 6, 1, 'Branch opens', '/news.png', 'In block 5.', '', '2026-12-01 09:00:00'),"
				+ " (21, 1, 6, 1, 'Assembly', '/news.png', 'On 20 December.', '', '2026-12-10 09:00:00')");
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	private Customer_DB syncRow() {
		return Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID=1", app);
	}

	/** Starts the app and the service, and waits for the poll's notification. */
	private NotificationManager poll() {
		// The main activity is launched and finished at once. The service is then created and sent
		// one start command with flags 0 and start id 1, and the wait ends as soon as any
		// notification is posted.
		launch().finish();
		service = Robolectric.buildService(HateenService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() > 0);
		return manager;
	}

	@Test
	public void pollRaisesNotificationThatOpensNewNews() throws Exception {
		NotificationManager manager = poll();
		assertEquals(1, shadowOf(manager).size());
		Notification note = shadowOf(manager).getAllNotifications().get(0);
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ActivityFromService.class.getName(), opens.getComponent().getClassName());
		// LASTSYNCDATE holds the highest id seen, not a date: of rows 20 and 21 it is "21".
		assertEquals("21", syncRow().getLASTSYNCDATE());

		sql("insert into Set_ContentMaster values (22, 1, 6, 1, 'Later', '/news.png', '', '', '2026-12-12 09:00:00')");
		// Moving the main looper's clock on by 9 seconds must bring another poll, after which the
		// new row 22 moves LASTSYNCDATE to "22".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		waitFor(() -> "22".equals(syncRow().getLASTSYNCDATE()));
	}

	@Test
	public void slowServerLeavesMainThreadFree() throws Exception {
		launch().finish();
		// The socket is bound to a free port, but nothing answers on it, so a request hangs until
		// the socket is closed two seconds later.
		ServerSocket slow = new ServerSocket(0);
		SettingsActivity.url = "http://127.0.0.1:" + slow.getLocalPort() + "/";
		Executors.newSingleThreadScheduledExecutor().schedule(() -> { slow.close(); return null; }, 2, TimeUnit.SECONDS);
		long start = System.currentTimeMillis();
		service = Robolectric.buildService(HateenService.class).create().startCommand(0, 1);
		Robolectric.buildActivity(ActivityFromService.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Starting the service and the screen and draining the main looper must take under a
		// second. That only holds if the request to the silent port runs off the main thread.
		assertTrue(System.currentTimeMillis() - start < 1000);
		waitFor(() -> app.getString(R.string.IntNotConn).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newNewsListNotAnsweringClosesTheSpinner() throws Exception {
		launch().finish();
		// Background tasks now wait until runAll. The first batch runs against the normal address;
		// whatever it queued next runs only after the address is switched to closedUrl().
		PausedExecutorService tasks = pauseTasks();
		Robolectric.buildActivity(ActivityFromService.class).setup();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsActivity.url = closedUrl();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		// The latest dialog must be the spinner, and it must be closed even though its request got
		// no answer.
		assertFalse(spinner.isShowing());
	}

	@Test
	public void newNewsListsUnseenOpensDetailAndBackMarksSeen() {
		Notification note = shadowOf(poll()).getAllNotifications().get(0);
		ActivityController<ActivityFromService> controller = Robolectric.buildActivity(ActivityFromService.class,
				shadowOf(note.contentIntent).getSavedIntent()).setup();
		ActivityFromService screen = controller.get();
		ListView list = screen.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Assembly", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.getFragmentManager().findFragmentByTag("dialogg") instanceof NewsDetailFragment);

		screen.onBackPressed();
		// Going back records the highest id shown, "21", in LASTSYNCDATE1, then opens MainActivity
		// and finishes the screen.
		assertEquals("21", syncRow().getLASTSYNCDATE1());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bootStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HateenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
