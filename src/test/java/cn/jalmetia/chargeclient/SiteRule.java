package cn.jalmetia.chargeclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.Looper;

import sitestub.SiteService;

/** Starts the site's stand-in for one test and points the JVM's HTTP proxy at it. */
public class SiteRule extends ExternalResource {

	public SiteService site;

	@Override
	protected void before() throws Throwable {
		site = SiteService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.port()));
	}

	@Override
	protected void after() {
		site.stop();
	}

	/** Drives the main looper until the condition holds: the app's answers arrive there as messages. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
