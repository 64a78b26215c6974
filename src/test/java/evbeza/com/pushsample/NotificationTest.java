package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import evbeza.com.pushsample.notification.Customer_DB;
import evbeza.com.pushsample.notification.HateenService;

public class NotificationTest extends AppTest {

	private Application app;

	@Before
	public void twoNews() throws Exception {
		app = RuntimeEnvironment.getApplication();
		sql("insert into Set_ContentMaster values (20, 1, 6, 1, 'Branch opens', '/news.png', 'In block 5.', '', '2026-12-01 09:00:00'),"
				+ " (21, 1, 6, 1, 'Assembly', '/news.png', 'On 20 December.', '', '2026-12-10 09:00:00')");
	}

	private Customer_DB syncRow() {
		return Customer_DB.getCustomer_DB("Select * from CUSTOMER where ID=1", app);
	}

	/** Starts the app, then runs the service's poll once; returns its notifications. */
	private NotificationManager poll() {
		launch().finish();
		Robolectric.buildService(HateenService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pollRaisesNotificationThatOpensNewNews() {
		NotificationManager manager = poll();
		assertEquals(1, shadowOf(manager).size());
		Notification note = shadowOf(manager).getAllNotifications().get(0);
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ActivityFromService.class.getName(), opens.getComponent().getClassName());
		assertEquals("21", syncRow().getLASTSYNCDATE());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, shadowOf(manager).size());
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
