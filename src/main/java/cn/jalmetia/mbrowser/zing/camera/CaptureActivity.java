/*
 * Scans barcodes from the live camera preview. The camera opens in onResume and is released in
 * onPause, and preview starts only once both the camera and the surface exist, whichever comes
 * last. The shared reader decodes each preview frame until one succeeds. The text and format then
 * go to the result screen, and this activity finishes.
 */
package cn.jalmetia.mbrowser.zing.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.CaptureResultActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码扫描：打开摄像头预览，逐帧解码，解出结果后打开结果界面
 */
public class CaptureActivity extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Needed because surfaceCreated and onResume can happen in either order; each path starts
	 * preview only when the other half is ready.
	 */
	private boolean hasSurface = false;
	/**
	 * Set after the first successful decode, so frames still arriving before finish() takes effect
	 * can't open the result screen a second time.
	 */
	private boolean decoded = false;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);
		ManageActivity.getInstance().addActivity(this);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// 2.x 系统的预览需要 PUSH_BUFFERS
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() opens the first back-facing camera and throws RuntimeException if it
			// is busy or absent; the activity then closes instead of running without a camera.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "打开摄像头失败", e);
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so no frame arrives for a released camera.
			// Setting camera to null keeps surfaceCreated from starting preview on it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "预览失败", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧预览（NV21）取亮度解码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The luminance plane is the first width*height bytes of an NV21 frame. For example, a
		// 640x480 preview needs at least 307200 bytes, so a shorter buffer is skipped.
		if (data.length < size.width * size.height) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result result;
		try {
			result = reader.decode(bitmap);
		} catch (ReaderException e) {
			return; // 这一帧没有码
		} finally {
			// Runs whether decode succeeds or throws, clearing the reader's state before the next
			// frame.
			reader.reset();
		}
		decoded = true;
		Intent intent = new Intent(this, CaptureResultActivity.class);
		intent.putExtra("SCAN_RESULT", result.getText());
		intent.putExtra("BARCODE_TYPE", result.getBarcodeFormat().toString());
		startActivity(intent);
		finish();
	}
}
