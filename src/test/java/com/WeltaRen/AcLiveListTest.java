/*
 * Drives AcLiveList through Robolectric with the test platform logged in as admin, covering
 * browsing, search, playing, pick mode, play rights, refresh on tree changes and saving the login
 * settings. Start builds and sets up a new list screen and keeps its controller, so tearDown can
 * pause every screen a test opened. Rows reads the list view's items as text, and Click performs
 * an item click on the row with the given name.
 */
package com.WeltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcLiveListTest {
	private List<ActivityController<AcLiveList>> controllers = new ArrayList<ActivityController<AcLiveList>>();
	private AcLiveList list;

	@Before
	public void setUp() {
		TestPlatform.Login("admin", "123456");
	}

	@After
	public void tearDown() {
		// A list that stays resumed keeps refreshing, and would take the next test's tree change.
		for (ActivityController<AcLiveList> controller : controllers)
			controller.pause();
		// Unsets the property that TestPlatform.Copy sets to its temp file path.
		System.clearProperty("platform.file");
	}

	private void Start(Intent intent) {
		controllers.add(Robolectric.buildActivity(AcLiveList.class, intent).setup());
		list = controllers.get(controllers.size() - 1).get();
	}

	private String Title() {
		return ((TextView) list.findViewById(R.id.tvListTitle)).getText().toString();
	}

	private List<String> Rows() {
		ListView lvLive = list.findViewById(R.id.lvLive);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lvLive.getCount(); i++)
			rows.add(lvLive.getItemAtPosition(i).toString());
		return rows;
	}

	private void Click(String name) {
		ListView lvLive = list.findViewById(R.id.lvLive);
		int position = Rows().indexOf(name);
		// Position and id are both the row index, and no row view is passed.
		lvLive.performItemClick(null, position, position);
	}

	private void Search(String key) {
		((EditText) list.findViewById(R.id.search_input)).setText(key);
		list.findViewById(R.id.btnLiveSearch).performClick();
	}

	@Test
	public void browsesDownAndBackUp() {
		Start(null);
		assertEquals("Live", Title());
		// The root lists the top-level nodes in server order, here a directory and a DVR.
		assertEquals("[Shenzhen, Depot-DVR]", Rows().toString());
		Click("Shenzhen");
		assertEquals("Shenzhen", Title());
		Click("Gate-DVR");
		assertEquals("Gate-DVR", Title());
		// Opening a DVR lists an All devices row first, then its cameras.
		assertEquals("[All devices, Gate-East, Gate-West]", Rows().toString());
		list.findViewById(R.id.btnLiveBack).performClick();
		// The Back button goes up one level, to Shenzhen's children.
		assertEquals("[Gate-DVR, Office]", Rows().toString());
		// A back key one level under the root returns to the root instead of finishing the screen.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Live", Title());
		assertFalse(list.isFinishing());
		// The ACTION_LIVE_LIST broadcast, handled once the main looper idles, opens the category
		// screen and finishes the list.
		list.sendBroadcast(new Intent(AcLiveList.ACTION_LIVE_LIST));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AcMainCategory.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchListsMatchesAndOpensThem() {
		Start(null);
		// An empty key only toasts the keyword prompt.
		Search("");
		assertEquals(list.getString(R.string.intput_keyword), ShadowToast.getTextOfLatestToast());
		Search("DVR");
		assertEquals("Search result", Title());
		// Matches are by name substring across the whole tree, not just the current level.
		assertEquals("[Gate-DVR, Depot-DVR]", Rows().toString());
		Click("Depot-DVR");
		assertEquals("Depot-DVR", Title());
		assertEquals("[All devices, Depot-Yard]", Rows().toString());
		// Back from a node opened in the search results returns to the root and clears the search
		// box.
		list.findViewById(R.id.btnLiveBack).performClick();
		assertEquals("Live", Title());
		assertEquals("", ((EditText) list.findViewById(R.id.search_input)).getText().toString());
	}

	@Test
	public void playsWithTheRightAndAddsFromPickMode() {
		Start(null);
		Click("Depot-DVR");
		// Choosing All devices on a DVR starts AcLive with playIsDvr, so AcLive collects the
		// cameras from CommonData.PlayList.
		Click("All devices");
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("playIsDvr", false));
		AcLive live = Robolectric.buildActivity(AcLive.class, play).setup().get();
		// AcLive's content is a vertical layout with the Add button first and the names second.
		ViewGroup llLive = (ViewGroup) ((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0);
		llLive.getChildAt(0).performClick();
		Intent pick = shadowOf(live).getNextStartedActivity();
		assertTrue(pick.getBooleanExtra("addDevice", false));

		// Pick mode: the same intent reopens the list, which then shows no All devices row and
		// returns RESULT_OK once a camera is chosen.
		Start(pick);
		Click("Shenzhen");
		Click("Gate-DVR");
		assertEquals("[Gate-East, Gate-West]", Rows().toString());
		Click("Gate-West");
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Feeding the result back makes AcLive append CommonData.playNode, set by the pick, after
		// Depot-Yard.
		shadowOf(live).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("Depot-Yard\nGate-West", ((TextView) llLive.getChildAt(1)).getText().toString());

		Start(pick);
		// Backing out of pick mode at the root cancels and finishes the list.
		list.findViewById(R.id.btnLiveBack).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());

		// A guest login lacks the play right, so choosing a camera shows a dialog and starts
		// nothing.
		TestPlatform.Login("guest", "guest");
		Start(null);
		Click("Depot-DVR");
		Click("Depot-Yard");
		assertEquals(list.getString(R.string.no_right_play), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void redrawsWhenTheServerTreeChanges() throws Exception {
		// The editable copy is set up before the screen starts, so the screen's refreshes read the
		// file this test edits.
		File platform = TestPlatform.Copy();
		Start(null);
		TestPlatform.Append(platform, "node 91 0 dir Harbour -");
		// Waits up to 40 seconds for the screen's own refresh to show the new node, idling the
		// main looper so posted updates run.
		long end = System.currentTimeMillis() + 40000;
		while (Rows().size() == 2 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[Shenzhen, Depot-DVR, Harbour]", Rows().toString());

		TestPlatform.Append(platform, "node 92 0 dir Airport -");
		// Here the test reloads the tree itself, and the MY_RECEIVER broadcast makes the screen
		// redraw from it, giving four root rows.
		CommonData.GetDataFromServer(StreamData.playerclient);
		list.sendBroadcast(new Intent("android.intent.action.MY_RECEIVER"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, Rows().size());
	}

	@Test
	public void savesTheLoginSettings() throws Exception {
		Start(null);
		File xml = File.createTempFile("nodelist", ".xml");
		xml.deleteOnExit();
		// Redirects the save target to a temp file so saveToXml writes there.
		StreamData.NodelistXmlname = xml.getPath();
		StreamData.ServerAddress = "localhost";
		StreamData.UserName = "admin";
		list.saveToXml();
		String saved = new String(Files.readAllBytes(xml.toPath()));
		// The saved XML carries the server and user name as attributes of an Item element.
		assertTrue(saved, saved.contains("<Item server=\"localhost\" username=\"admin\""));
	}
}
