/*
 * Exercises the price checker opened from the main screen. A barcode, typed or returned by the
 * scanner activity, is looked up at the location chosen in a spinner, and the product's name,
 * price and description fill three fields. Setup maps the Items table and its columns, adds two
 * locations, and puts one product at each: 6281000000113 at '02' and 777 at '01'. open() selects
 * the second location, Block 5, so 777 counts as not found there.
 */
package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import evbeza.com.pushsample.global.SettingsActivity;

public class PriceCheckerTest extends AppTest {

	private MainActivity activity;
	private View screen;

	@Before
	public void products() throws Exception {
		sql("insert into Set_ProductSettings values (1, 'Items', 'Item_Code', 'Item_Name', 'Item_Price', 'Item_Description')");
		sql("insert into Set_Locations values ('01', 'Main branch', 'الفرع الرئيسي'), ('02', 'Block 5', 'قطعة 5')");
		clientSql("insert into Items values ('6281000000113', 'Rice 5 kg', 'Basmati rice', 2.35, '02'), ('777', 'Milk', 'Fresh', 0.4, '01')");
	}

	private void open() {
		// The location spinner fills asynchronously, so the wait must come before setSelection(1)
		// picks Block 5, code '02'.
		Fragment fragment = tap(activity, 5);
		screen = fragment.getView();
		Spinner locations = screen.findViewById(R.id.spn_location);
		waitFor(() -> locations.getAdapter() != null);
		locations.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String field(int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private void search(String barcode) {
		((EditText) screen.findViewById(R.id.editbarcode)).setText(barcode);
		screen.findViewById(R.id.search).performClick();
	}

	@Test
	public void typedBarcodeShowsProductAtSelectedLocation() {
		activity = launch();
		open();
		assertEquals("Block 5", ((TextView) ((Spinner) screen.findViewById(R.id.spn_location)).getSelectedView()).getText());
		search("6281000000113");
		waitFor(() -> field(R.id.editText1).length() > 0);
		assertEquals("Rice 5 kg", field(R.id.editText1));
		// The price 2.35 is shown with three decimals, as "2.350".
		assertEquals("2.350", field(R.id.editText2));
		assertEquals("Basmati rice", field(R.id.editText3));
	}

	@Test
	public void unknownBarcodeOrOtherLocationShowsProductNotFound() {
		activity = launch();
		open();
		search("777");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.product_not_found), ShadowToast.getTextOfLatestToast());
		// A miss clears all three result fields and the barcode field too.
		assertEquals("", field(R.id.editText1) + field(R.id.editText2) + field(R.id.editText3) + field(R.id.editbarcode));

		screen.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The scanner's answer comes back as a SCAN_RESULT extra. 777 still misses at Block 5, so
		// a second toast follows and the name stays empty.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "777"));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("", field(R.id.editText1));
	}

	@Test
	public void lookupNotAnsweringShowsNoEarlierProduct() throws Exception {
		activity = launch();
		open();
		search("6281000000113");
		waitFor(() -> field(R.id.editText1).length() > 0);
		// After a successful lookup Client_url is switched to closedUrl(). The next search must
		// clear the name rather than leave Rice 5 kg on screen.
		SettingsActivity.Client_url = closedUrl();
		search("777");
		waitFor(() -> field(R.id.editText1).isEmpty());
	}

	@Test
	public void closingWhileLookupsRunDoesNotCrash() {
		activity = launch();
		// Queued tasks run only on runAll, so each dismiss below happens while the dialog's loads
		// or lookup are still pending.
		PausedExecutorService tasks = pauseTasks();
		((DialogFragment) tap(activity, 5)).dismiss();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		DialogFragment checker = (DialogFragment) tap(activity, 5);
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		checker.getView().findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "000"));
		checker.dismiss();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Pending tasks run after their dialog closed must show no toast at all, not even
		// product-not-found for barcode 000.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void locationsShowTheirArabicNameInArabic() {
		activity = launch();
		// After tap(activity, 7) the spinner must show the third column of the Set_Locations row
		// instead of the English name.
		tap(activity, 7);
		open();
		assertEquals("قطعة 5", ((TextView) ((Spinner) screen.findViewById(R.id.spn_location)).getSelectedView()).getText());
	}

	@Test
	public void scannedBarcodeIsLookedUp() throws Exception {
		activity = launch();
		open();
		screen.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CameraTestActivity.class.getName(), scan.getComponent().getClassName());

		ActivityController<CameraTestActivity> controller = Robolectric.buildActivity(CameraTestActivity.class, scan).setup();
		// The scanner's private camera field is read by reflection so the test can feed preview
		// frames to it.
		Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 frame holds width × height luminance bytes plus half as many chroma bytes.
		// For example, a 640×480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// With every byte at 128 the frame is flat grey with no barcode, so the activity must keep
		// running.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(!controller.get().isFinishing());
		// The EAN-13 code is drawn at preview size into the first width × height bytes, the
		// luminance plane: 0 for a bar, 255 for a space. The chroma bytes stay at 128.
		BitMatrix code = new MultiFormatWriter().encode("6281000000113", BarcodeFormat.EAN_13, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(controller.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		Intent result = shadowOf(controller.get()).getResultIntent();
		assertEquals("6281000000113", result.getStringExtra("SCAN_RESULT"));

		// The scanner's result is handed back as the answer to the scan request, which starts the
		// lookup.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
		waitFor(() -> field(R.id.editText1).length() > 0);
		assertEquals("Rice 5 kg", field(R.id.editText1));
	}
}
