/*
 * Checks the login screen against an edited platform copy: both fields are required, a wrong
 * password is refused, and the right one stores the user, loads the tree, opens the category
 * screen and finishes. The category screen's only button must then open AcMain.
 */
package com.WeltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AcLoginTest {
	@After
	public void tearDown() {
		System.clearProperty("platform.file");
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() throws Exception {
		File platform = TestPlatform.Copy();
		// An extra top-level node lets the search below prove the tree was loaded at login.
		TestPlatform.Append(platform, "node 90 0 dir Login-Area -");
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		EditText password = login.findViewById(R.id.etPassword);
		((EditText) login.findViewById(R.id.etUser)).setText("admin");
		// Only the user is filled in, so the empty-field toast appears and Login is never called.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		password.setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		// A refused login keeps the screen open and starts nothing.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		password.setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AcMainCategory.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("admin", StreamData.UserName);
		// Exactly one node matches Login-Area, the one appended above.
		assertEquals(1, CommonData.GetResult("Login-Area").size());

		AcMainCategory category = Robolectric.buildActivity(AcMainCategory.class, next).setup().get();
		((ViewGroup) category.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(AcMain.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
	}
}
