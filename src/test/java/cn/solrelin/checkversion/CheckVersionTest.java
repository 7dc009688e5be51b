package cn.solrelin.checkversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.solrelin.checkversion.activity.CheckVersionActivity;
import cn.solrelin.checkversion.activity.NextActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {
	/**
	 * Set only by serve. It stays null in tests that never serve, which is why stop checks it.
	 */
	private HttpServer server;

	/** Serves reply where the manifest's checkVersionUrl points. */
	private void serve(String reply) throws Exception {
		// Port 8765 must be free, so stop releases it after each test. A backlog of 0 asks for the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/version.json", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 body, not the character count, so
			// non-ASCII replies are framed correctly.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Waits for the check's thread to log text, then runs what it posted. */
	private static void awaitLog(String text) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds. If the text never appears it returns
		// without failing, and the assertions that follow decide.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("CheckVersion").stream().noneMatch(l -> l.msg.contains(text)); i++) {
			Thread.sleep(100);
		}
		// The worker logs before it posts to the UI thread, so this short sleep lets the post land
		// before the looper is drained.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		serve("{\"versionCode\": 4, \"url\": \"http://127.0.0.1:8765/leidian.apk\"}");
		CheckVersionActivity activity = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
		awaitLog("newest 4");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The click runs synchronously; the idle that follows flushes anything it posted before
		// the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8765/leidian.apk", view.getDataString());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		serve("{\"versionCode\": 3, \"url\": \"http://127.0.0.1:8765/leidian.apk\"}");
		Robolectric.buildActivity(CheckVersionActivity.class).setup();
		awaitLog("newest 3");
		// Robolectric resets dialogs between tests, so null here means this check showed none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serverDownShowsNothing() throws Exception {
		// Nothing listens on the port, so the connection is refused and the catch logs "version
		// check failed".
		Robolectric.buildActivity(CheckVersionActivity.class).setup();
		awaitLog("failed");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonOpensNextActivity() {
		CheckVersionActivity activity = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
		// Clicks the view with this numeric id, which must start NextActivity.
		activity.findViewById(2131034113).performClick();
		assertEquals(NextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
