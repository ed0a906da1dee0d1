/*
 * Checks that AcLogo is the package's launcher activity, shows its splash layout and hands over to
 * the login screen after three seconds, finishing itself. The looper clock is advanced 2900 ms
 * with nothing started, then 100 ms more, so the delay must fall between those bounds.
 */
package com.WeltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AcLogoTest {
	@Test
	public void launcherShowsSplashThenLogin() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.WeltaRen");
		// Resolving the launcher intent within this package finds the manifest's main entry.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		assertEquals(AcLogo.class.getName(), launcher);

		AcLogo logo = Robolectric.buildActivity(AcLogo.class, launch).setup().get();
		assertNotNull(logo.findViewById(R.id.rlParent));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(logo).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		AcLogin login = Robolectric.buildActivity(AcLogin.class, next).setup().get();
		TextView button = login.findViewById(R.id.btnLogin);
		// Prints the login field hints and button text so a run shows what the user sees; nothing
		// in it is asserted.
		System.out.println("Shown: splash, then login screen with fields " + ((TextView) login.findViewById(R.id.etServer)).getHint()
				+ ", " + ((TextView) login.findViewById(R.id.etUser)).getHint() + ", "
				+ ((TextView) login.findViewById(R.id.etPassword)).getHint() + " and button " + button.getText());
	}
}
