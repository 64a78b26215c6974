package evbeza.com.pushsample;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import contentserver.ContentServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import evbeza.com.pushsample.global.SettingsActivity;

/** Points the app at the content-server stub, with empty tables and the customer's settings row. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String[] TABLES = { "Set_ContentMaster", "Set_ContentImageGallery", "Set_Inquiry",
			"Set_ClientDbDetail", "Set_Branches", "Set_Media", "Set_ProductSettings", "Set_CustomerSettings",
			"Set_Locations", "Items", "Shareholders" };
	static final String CLIENT_DB = "ClientDb", CLIENT_USER = "client", CLIENT_PASSWORD = "client-pass";

	protected ContentServer server;

	@Before
	public void pointAtStub() throws Exception {
		server = ContentServer.get();
		SettingsActivity.url = server.url();
		SettingsActivity.ImagePath = server.url() + "images";
		SettingsActivity.Client_url = "";
		for (String table : TABLES) {
			sql("delete from " + table);
			clientSql("delete from " + table);
		}
		sql("insert into Set_ClientDbDetail values (1, ?, 'client-server', ?, 'SQLServer', ?, ?, 'SqlClient', 3)",
				server.url(), CLIENT_DB, CLIENT_USER, CLIENT_PASSWORD);
	}

	/** Runs a statement on the content server's database. */
	protected void sql(String statement, Object... params) throws Exception {
		run(server.connect(SettingsActivity.DbName, SettingsActivity.Username, SettingsActivity.Password), statement, params);
	}

	/** Runs a statement on the customer's own database. */
	protected void clientSql(String statement, Object... params) throws Exception {
		run(server.connect(CLIENT_DB, CLIENT_USER, CLIENT_PASSWORD), statement, params);
	}

	private static void run(Connection connection, String statement, Object... params) throws Exception {
		try (Connection c = connection; PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** Starts the launcher and waits until it has loaded the customer's settings. */
	protected MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> server.url().equals(SettingsActivity.Client_url));
		return activity;
	}

	/** Runs the main looper until the condition holds, as background tasks answer. */
	protected static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** An address on this machine that nothing listens on, as a server that is down. */
	protected static String closedUrl() throws java.io.IOException {
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			return "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
	}

	/** Holds the app's background tasks until the test runs them. */
	protected static PausedExecutorService pauseTasks() {
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		return tasks;
	}

	/** The text of a TextView under the view. */
	protected static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a tile whose screen is a list and waits until the list is filled. */
	protected static android.widget.ListView openList(MainActivity activity, int tile) {
		android.widget.ListView list = tap(activity, tile).getView().findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps a tile of the launcher's grid and returns the dialog it opens, if any. */
	protected static Fragment tap(MainActivity activity, int tile) {
		android.widget.GridView grid = activity.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(tile), tile, tile);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentByTag("dialogg");
	}
}
