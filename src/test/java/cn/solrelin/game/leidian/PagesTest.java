/*
 * Opens each page Leidian starts: a static Leidian call records an intent, the test builds the
 * target activity from that intent, and then it inspects what the page loaded. When pages close,
 * the cocos2dcpp log shows what the game was told. Startup and logging helpers come from
 * LeidianTest.
 */
package cn.solrelin.game.leidian;

import static cn.solrelin.game.leidian.LeidianTest.idle;
import static cn.solrelin.game.leidian.LeidianTest.logs;
import static cn.solrelin.game.leidian.LeidianTest.reportGles2;
import static cn.solrelin.game.leidian.LeidianTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import cn.solrelin.reward.RewardItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * setup runs onCreate, so WebActivity has already called loadUrl when this returns.
	 */
	private static ActivityController<WebActivity> openedPage(Leidian leidian) {
		Intent intent = shadowOf(leidian).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebActivity.class, intent).setup();
	}

	private static String loadedUrl(ActivityController<WebActivity> page) {
		// WebActivity loads its url and data extras joined, so this is the concatenated string.
		return shadowOf((WebView) page.get().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void rankingPageLoadsQueryForDifficulty() {
		Leidian leidian = start();
		Leidian.doRank(2);
		// Difficulty 2 appears twice, in leidian2.php and in difficulty=2, and the id is the
		// device's UDID.
		assertEquals("http://rank.gamestudio.example/app/leidian2.php?id=" + Leidian.getUDID()
				+ "&difficulty=2&sort=desc&game=leidianappkey&page=1&display=5&packages=cn.solrelin.game.leidian&version=1",
				loadedUrl(openedPage(leidian)));
	}

	@Test
	public void feedbackPagesLoadAndClosingReturnsToGame() {
		Leidian leidian = start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Leidian.openUrlFanKui(0);
		idle();
		ActivityController<WebActivity> page = openedPage(leidian);
		// Only the start is compared because the URL goes on after these fields. The 0 before the
		// number is the argument passed.
		assertTrue(loadedUrl(page).startsWith("http://app.gamestudio.example/feedback/" + Leidian.getUDID()
				+ "/leidianappkey/cn.solrelin.game.leidian/3/0/121324242/"));
		// Destroying the page makes WebActivity send message 998. After idle, the game has been
		// told "webout".
		page.pause().stop().destroy();
		idle();
		assertEquals(Arrays.asList("webout"), logs("cocos2dcpp"));

		Leidian.openUrlFanKui(1);
		idle();
		// Argument 1 opens a different page, whose whole URL is fixed.
		assertEquals("http://app.gamestudio.example/feedback/my.php?app=leidianappkey&dv=" + Leidian.getUDID(),
				loadedUrl(openedPage(leidian)));
	}

	@Test
	public void introVideoPlaysClipAndSkipCloses() {
		// Reported before start because Leidian makes its video intent only when GL ES 2.0 is
		// reported.
		reportGles2();
		Leidian leidian = start();
		Leidian.playVideo();
		VedioActivity video = Robolectric.buildActivity(VedioActivity.class, shadowOf(leidian).getNextStartedActivity()).setup().get();
		ViewGroup layout = (ViewGroup) video.findViewById(android.R.id.content);
		// The content container holds the FrameLayout built in onCreate, whose child 0 is the
		// video and child 1 the skip image.
		ViewGroup root = (ViewGroup) layout.getChildAt(0);
		assertEquals("android.resource://cn.solrelin.game.leidian/" + R.raw.nb,
				shadowOf((VideoView) root.getChildAt(0)).getVideoURIString());
		root.getChildAt(1).performClick();
		// The skip image's click calls finish, which isFinishing then reports.
		assertTrue(video.isFinishing());
	}

	@Test
	public void taskWallRewardsReachGameAndClosingReturns() {
		Leidian leidian = start();
		// 999 opens the task wall, GetTaskActivity.
		Leidian.doReactive(999);
		idle();
		Intent intent = shadowOf(leidian).getNextStartedActivity();
		ActivityController<GetTaskActivity> wall = Robolectric.buildActivity(GetTaskActivity.class, intent).setup();
		// Two rewards, type 1 count 5 and type 2 count 3, reach the game as "doGetTask 1,5|2,3":
		// type,count pairs joined by "|".
		wall.get().grantRewards(new ArrayList<>(Arrays.asList(new RewardItem(1, 5), new RewardItem(2, 3))));
		wall.pause().stop().destroy();
		idle();
		// Closing the wall sends "weboutHuodong" and then "webout", in that order, after the
		// rewards.
		assertEquals(Arrays.asList("doGetTask 1,5|2,3", "weboutHuodong", "webout"), logs("cocos2dcpp"));
	}
}
