/*
 * Shows the camera preview full screen and passes each preview frame to a ZXing MultiFormatReader;
 * the first frame that decodes ends the activity with RESULT_OK and the decoded text. The camera
 * is opened in onResume and released in onPause. The preview starts once a surface holder exists.
 * Because the surface can outlive a pause, onResume calls surfaceCreated itself when a holder is
 * still kept.
 */
package evbeza.com.pushsample;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

// Shows the camera's preview and returns the first barcode found in its frames as SCAN_RESULT
@SuppressWarnings("deprecation")
public class CameraTestActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	/**
	 * Holds a camera only between onResume and onPause, and is null otherwise.
	 */
	private Camera camera;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume can tell whether the
	 * surface is still there.
	 */
	private SurfaceHolder holder;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// No new surfaceCreated may arrive for a surface that survived the pause, so the preview
		// is restarted on the kept holder.
		if (holder != null) {
			surfaceCreated(holder);
		}
	}

	@Override
	protected void onPause() {
		// Clearing the callback first stops onPreviewFrame from touching the camera while it is
		// stopped and released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		try {
			// Any failure here is only printed, and the screen then stays without a preview.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Preview frames default to NV21, whose first width*height bytes are the luminance plane
		// that PlanarYUVLuminanceSource reads. For example, a 640x480 preview gives 307200
		// luminance bytes. The crop covers the whole frame, and false means no horizontal flip.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
			finish();
		} catch (NotFoundException e) {
			// no barcode in this frame: wait for the next one
		} finally {
			// Runs after every attempt, whether it decoded or not, so the next frame starts with
			// cleared reader state.
			reader.reset();
		}
	}
}
