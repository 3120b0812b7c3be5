/*
 * Drives the zxing capture screen with synthetic camera frames and checks the result screen it
 * opens. scan builds an NV21 frame, optionally stamps a QR code into its centre, and feeds it
 * through the shadow camera's preview callback. The tests then follow the started intents into
 * CaptureResultActivity and WebViewActivity.
 */
package cn.jalmetia.chargeclient;

import static cn.jalmetia.chargeclient.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.CaptureResultActivity;
import cn.jalmetia.chargeclient.ui.WebViewActivity;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Rule
	public SiteRule rule = new SiteRule();

	/** 打开扫一扫，把一帧 NV21 预览（text 为 null 时不含二维码）交给摄像头回调，返回随后打开的界面 */
	private static Intent scan(String text) throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The activity's private camera field is read by reflection so that the frame size matches
		// the preview size the decoder expects.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 holds a full-size luminance plane of w*h bytes followed by interleaved chroma at
		// quarter resolution, w*h/2 bytes; for 640x480 that is 307200 + 153600 = 460800.
		byte[] frame = new byte[w * h * 3 / 2];
		// Luminance 255 gives a white background and chroma 128 is neutral, so the frame has no
		// colour.
		Arrays.fill(frame, 0, w * h, (byte) 255);
		Arrays.fill(frame, w * h, frame.length, (byte) 128);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (qr.get(x, y)) {
						// Only dark modules are written, as luminance 0, offset so the 300x300
						// code sits centred; with w=640 and h=480 its top-left lands at x=170,
						// y=90.
						frame[(y + (h - 300) / 2) * w + x + (w - 300) / 2] = 0;
					}
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// The result is null when decoding found nothing, since then no activity was started.
		return shadowOf(capture).getNextStartedActivity();
	}

	@Test
	public void aCodeOfAnAddressOpensTheResultWhoseVisitOpensThePage() throws Exception {
		Intent result = scan("www.fourgrid.example/promo/expo");
		assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("QR_CODE", result.getStringExtra("BARCODE_TYPE"));

		CaptureResultActivity activity = Robolectric.buildActivity(CaptureResultActivity.class, result).setup().get();
		assertEquals("二维码拍摄成功", text(activity, R.id.scan_title));
		// Text that looks like an address gets the address label and a visit button; the second
		// test checks that text without a dot does not.
		assertEquals("网址：", text(activity, R.id.scan_detail_input));
		assertEquals("www.fourgrid.example/promo/expo", text(activity, R.id.scan_detail));
		Button visit = activity.findViewById(R.id.submitBtn);
		assertEquals("访问", visit.getText().toString());

		visit.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// 没有 http:// 的地址，网页界面补上
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("http://www.fourgrid.example/promo/expo",
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void aFrameWithoutACodeOpensNothingAndTextWithoutADotHasNoVisitButton() throws Exception {
		// A frame with only white luminance must start nothing.
		assertNull(scan(null));

		Intent result = scan("四格商城会员卡5470");
		CaptureResultActivity activity = Robolectric.buildActivity(CaptureResultActivity.class, result).setup().get();
		assertEquals("结果：", text(activity, R.id.scan_detail_input));
		assertEquals("四格商城会员卡5470", text(activity, R.id.scan_detail));
		// GONE rather than INVISIBLE, so the button also takes no layout space.
		assertEquals(View.GONE, activity.findViewById(R.id.submitBtn).getVisibility());

		activity.findViewById(R.id.cancelBtn).performClick();
		assertTrue(activity.isFinishing());
	}
}
