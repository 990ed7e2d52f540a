/*
 * Takes the activity through pause, resume and destroy at a table against one computer player.
 * Play and ad requests must stop while paused and start again after resume. Ad requests are
 * counted as log lines under the "Ads" tag. The banner is found as a visible AdView among the
 * content view's children.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.andengine.entity.sprite.ButtonSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LifecycleTest {
	private final GameDriver mGame = new GameDriver();

	@Before
	public void setUp() {
		mGame.startTable(0, 0);
	}

	@After
	public void tearDown() {
		mGame.close();
	}

	private int adRequests() {
		// Each log line under "Ads" counts as one request, so the count rises as requests go out.
		return ShadowLog.getLogsForTag("Ads").size();
	}

	private AdView banner() {
		ViewGroup content = mGame.activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only a visible AdView counts, so a banner set to GONE reads as removed.
			if (content.getChildAt(i) instanceof AdView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (AdView) content.getChildAt(i);
			}
		}
		return null;
	}

	/** A pause holds play and the engine, a resume lets it go on, destroy ends every worker. */
	@Test
	public void pauseHoldsPlayAndDestroyEndsWorkers() throws InterruptedException {
		mGame.waitFor("the bet panel", () -> GameDriver.shown(mGame.deck("mButtonOk")));
		mGame.bet(100);
		mGame.waitFor("the big blind", () -> mGame.text("mTextPlayer").equals("User: Big blind $100"));
		mGame.controller.pause();
		// Three seconds paused, with the main looper then idled, must leave the last act text
		// unchanged.
		Thread.sleep(3000);
		mGame.idle();
		assertEquals("User: Big blind $100", mGame.text("mTextPlayer"));

		mGame.controller.resume();
		mGame.waitFor("Scarlett's act", () -> mGame.text("mTextPlayer").startsWith("Scarlett:"));

		// The threads are read before close, which destroys the activity; each must have ended
		// afterwards.
		Thread[] workers = { mGame.get("mThreadAds"), mGame.get("mThreadDeck"), mGame.get("mThreadMenu"),
				mGame.get("mThreadPlayPoker"), mGame.get("mThreadSetupWindow") };
		AdView banner = banner();
		mGame.close();
		for (Thread worker : workers) {
			assertFalse(worker.getName(), worker.isAlive());
		}
		// Destroy leaves the banner GONE.
		assertEquals(View.GONE, banner.getVisibility());
	}

	/** A banner at the bottom, asked again and again, held by pause, removed by New. */
	@Test
	public void bannerIsRequestedUntilNew() throws InterruptedException {
		mGame.waitFor("the banner", () -> banner() != null);
		AdView banner = banner();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		mGame.waitFor("a request", () -> adRequests() > 0);
		int first = adRequests();
		// A second request within 8 seconds shows the banner is requested again without any tap.
		mGame.waitFor("a second request", 8000, () -> adRequests() > first);

		mGame.controller.pause();
		mGame.idle();
		int paused = adRequests();
		// Six seconds paused must add no request; after resume one must come within 2 seconds.
		Thread.sleep(6000);
		mGame.idle();
		assertEquals(paused, adRequests());
		mGame.controller.resume();
		mGame.waitFor("a request after resume", 2000, () -> adRequests() > paused);

		mGame.tap(mGame.<ButtonSprite>get("mButtonNew"));
		mGame.waitFor("the banner removed", () -> banner() == null);
		// New clears the ad worker's AdView field and hides the old banner.
		assertNull(GameDriver.read(mGame.get("mWorkerAds"), "mAdView"));
		assertTrue(banner.getVisibility() == View.GONE);
	}
}
