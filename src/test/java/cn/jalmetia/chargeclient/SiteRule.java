package cn.jalmetia.chargeclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import sitestub.SiteService;

/** Starts the site's stand-in for one test and points the JVM's HTTP proxy at it. */
public class SiteRule extends ExternalResource {

	public SiteService site;
	private HttpServer broken;

	@Override
	protected void before() throws Throwable {
		// Port 0 takes any free port.
		site = SiteService.start(0);
		// Only the host is set here. Each of online, offline and answerWith sets the port, so a
		// test can switch between them at any point.
		System.setProperty("http.proxyHost", "127.0.0.1");
		online();
	}

	@Override
	protected void after() {
		site.stop();
		stopBroken();
	}

	/** The network and the service work: the proxy points at the stand-in. */
	public void online() {
		System.setProperty("http.proxyPort", String.valueOf(site.port()));
	}

	/** The network fails: the proxy's port refuses every connection, so each request answers null. */
	public void offline() throws IOException {
		// Binding port 0 and then closing it leaves a port nothing listens on, so every connection
		// through the proxy is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** The service breaks: every request is answered 200 with this text, which is not the service's XML. */
	public void answerWith(String text) throws IOException {
		// Any earlier broken server stops first, so only one of them runs.
		stopBroken();
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, which differs from the character count for
			// Chinese text.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
	}

	private void stopBroken() {
		if (broken != null) {
			broken.stop(0);
		}
	}

	/** Drives the main looper until the condition holds: the app's answers arrive there as messages. */
	public static void until(BooleanSupplier condition) {
		// The condition gets 10 seconds before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Messages posted to the main looper run only when it is idled, so it is driven before
			// every check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The pause gives background threads time to post their answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
