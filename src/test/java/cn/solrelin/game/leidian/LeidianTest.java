/*
 * Drives Leidian's static entry points under Robolectric and reads their effects from the
 * EMPayManager, cocos2dcpp and MobclickAgent log tags, toasts, dialogs and recorded intents.
 * Helpers set the device state Leidian reads: android_id, SIM operator and GL ES version. Work
 * Leidian posts to the main looper is seen only after idle. reset clears statics that would
 * otherwise leak between tests.
 */
package cn.solrelin.game.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.solrelin.android.pay.common.EMPayManager;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeidianTest {

	/**
	 * Returns the messages of one tag in logging order, so tests can index them, for example
	 * get(1) for the second call.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** Robolectric sets no android_id, which getUDID needs. */
	static Leidian start() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		return Robolectric.buildActivity(Leidian.class).setup().get();
	}

	static void setOperator(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	static void reportGles2() {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reports ES 2.0.
		gles2.reqGlEsVersion = 0x20000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
	}

	static void idle() {
		// idleFor also runs tasks delayed by up to 100 ms, which a plain idle would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	@Before
	public void reset() {
		// 0 is the unpaid answer; only purchaseReportsItemAndResultToGame sets 1.
		EMPayManager.payResult = 0;
		Leidian.intent = null;
	}

	@Test
	public void appStartInitialisesPaymentOnceAndMakesVideoIntentOnlyWithGles2() {
		// onCreate is called again by hand so application setup reruns with the operator chosen
		// here.
		setOperator(null);
		RuntimeEnvironment.getApplication().onCreate();
		start();
		assertEquals(1, logs("EMPayManager").size());
		// Without a reported GL ES 2.0, no video intent is made.
		assertNull(Leidian.intent);

		// Clearing makes the second count see only the second startup, which must again log
		// exactly one EMPayManager line.
		ShadowLog.clear();
		setOperator("46001");
		RuntimeEnvironment.getApplication().onCreate();
		reportGles2();
		start();
		assertEquals(1, logs("EMPayManager").size());
		assertEquals(VedioActivity.class.getName(), Leidian.intent.getComponent().getClassName());
		assertTrue(TransJNI.mactActivity instanceof Leidian);
	}

	@Test
	public void purchaseReportsItemAndResultToGame() {
		start();
		// get(1) is the payMerge line, since start already logged one EMPayManager line. With
		// payResult 0 the game is told -1.
		Leidian.doJifei(134001, "abc");
		idle();
		assertEquals("payMerge 134001,200,009,5065551,200钻石,30000891907001,101|abc", logs("EMPayManager").get(1));
		assertEquals("jnicallback -1", logs("cocos2dcpp").get(0));

		EMPayManager.payResult = 1;
		Leidian.doJifei(134001, "abc");
		idle();
		// Once paid, the callback carries the item id 134001 instead of -1.
		assertEquals("jnicallback 134001", logs("cocos2dcpp").get(1));

		Leidian.doJifei(5, "abc");
		idle();
		// Item 5 logs no payMerge, so the count stays at three: one from start and two purchases.
		assertEquals(3, logs("EMPayManager").size());
	}

	@Test
	public void quitDialogCancelsOrQueuesQuit() {
		Leidian leidian = start();
		leidian.toQuitGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button only dismisses the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		leidian.toQuitGame();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs only the click; message 100 would end the process.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The positive button queues message 100 rather than quitting directly; removing it keeps
		// it from running after the test.
		assertTrue(leidian.handler.hasMessages(100));
		leidian.handler.removeMessages(100);
	}

	@Test
	public void gameMessagesShowToastsAndSendEvents() {
		start();
		// The number 800 maps to a fixed toast text, while the String overload shows its argument
		// verbatim.
		Leidian.doReactive(800);
		idle();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		Leidian.doReactive("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		Leidian.UMStatistics(7);
		assertTrue(logs("MobclickAgent").contains("event 7"));
	}

	@Test
	public void gameQueriesAnswerFromDevice() throws Exception {
		start();
		// Robolectric starts with an active network, which gives 1; with none it gives 0.
		assertEquals(1, Leidian.CheckNetWork());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, Leidian.CheckNetWork());

		// Row i pairs an operator with its expected CheckYunyingshang and isYidong answers, for
		// example "46003" gives 1 and 0, and null gives 0 and 1.
		String[] operators = {"46001", "50501", "46003", "46000", null};
		int[] yunyingshang = {2, 2, 1, 0, 0};
		int[] yidong = {0, 0, 0, 1, 1};
		for (int i = 0; i < operators.length; i++) {
			setOperator(operators[i]);
			// Passing the operator as the message names the failing row.
			assertEquals(operators[i], yunyingshang[i], Leidian.CheckYunyingshang());
			assertEquals(operators[i], yidong[i], TransJNI.isYidong());
		}

		// The UDID is the name-based (MD5) UUID of the android_id's UTF-8 bytes.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes("utf8")).toString(), Leidian.getUDID());
		// That one android_id is shared by many devices, so the device id stands in for it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The permission lets Leidian read the device id that replaces the android_id.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes("utf8")).toString(), Leidian.getUDID());
		assertEquals("emchannel01", Leidian.getChannelCode());
		assertEquals("leidianappkey", Leidian.getAPPKEY());
		assertEquals("3", Leidian.getAppVersionCode());
	}
}
