/*
 * Tests AcMain, which hosts its tab screens through a LocalActivityManager inside rlContainer.
 * setUp turns one sandbox feature flag off, logs in as admin, builds the activity and keeps its
 * controller so tearDown can pause it. Current returns the hosted screen after checking that its
 * window's decor view is the container's first child, so every check also proves the screen is
 * really on display.
 */
package com.WeltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AcMainTest {
	private ActivityController<AcMain> controller;
	private AcMain main;

	@Before
	public void setUp() {
		// Robolectric's android-all 15 turns this flag on, and LocalActivityManager then fails.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// The fake is installed before buildActivity, so the first hosted screen already starts
		// with the flag off.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		TestPlatform.Login("admin", "123456");
		controller = Robolectric.buildActivity(AcMain.class).setup();
		main = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause();
	}

	private Activity Current() {
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		assertSame(current.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.rlContainer)).getChildAt(0));
		return current;
	}

	@Test
	public void tabsLoadTheirScreensAndHighlightTheChosenOne() {
		// The live list is the screen shown on start.
		assertTrue(Current() instanceof AcLiveList);
		TextView tvLive = main.findViewById(R.id.tvLive);
		TextView tvMap = main.findViewById(R.id.tvMap);
		tvMap.performClick();
		assertTrue(Current() instanceof AcBigMap);
		assertEquals(main.getString(R.string.map), ((TextView) ((ViewGroup) Current().findViewById(android.R.id.content)).getChildAt(0)).getText());
		// Only the chosen tab gets a background, and its top icon switches to the _1 drawable
		// while the others keep _0.
		assertNotNull(tvMap.getBackground());
		assertNull(tvLive.getBackground());
		assertEquals(R.drawable.main_map_1, shadowOf(tvMap.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.main_live_0, shadowOf(tvLive.getCompoundDrawables()[1]).getCreatedFromResId());

		// Back on the main screen opens the category screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AcMainCategory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchBroadcastSwitchesBetweenListAndResults() {
		// The parent extra names the screen that sent the search: from the live list it switches
		// to results for the key, from the results it switches back to the list.
		Intent search = new Intent(AcMain.ACTION_SEARCH);
		search.putExtra("parent", AcLiveList.class.getName());
		search.putExtra("key", "Gate");
		main.sendBroadcast(search);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Current() instanceof AcSearchLiveResult);
		ListView results = (ListView) ((ViewGroup) Current().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Gate-DVR", results.getItemAtPosition(1).toString());
		// One header row plus three matches for Gate.
		assertEquals(1 + 3, results.getCount());

		search.putExtra("parent", AcSearchLiveResult.class.getName());
		main.sendBroadcast(search);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Current() instanceof AcLiveList);
	}
}
