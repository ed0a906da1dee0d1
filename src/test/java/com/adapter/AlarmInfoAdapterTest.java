/*
 * Tests AlarmInfoAdapter, which shows alarms ten rows per page and deletes them through the shared
 * player client. setUp logs a fresh client in as admin and builds 23 alarms with ids 1001 to 1023,
 * cycling through four alarm types and 0. Text builds a row view and reads one of its text fields.
 * Delete clicks a row's delete button, then idles the main looper every 50 ms, up to 100 times,
 * until a new toast shows the outcome.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerClient;
import com.WeltaRen.MessageInfo;
import com.WeltaRen.R;
import com.WeltaRen.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmInfoAdapterTest {
	private Activity activity;
	private List<MessageInfo> alarms = new ArrayList<MessageInfo>();
	private AlarmInfoAdapter adapter;
	private ListView listView;

	@Before
	public void setUp() {
		System.clearProperty("platform.file");
		// A new client keeps login state left in the static StreamData by other tests out of this
		// one.
		StreamData.playerclient = new PlayerClient();
		StreamData.playerclient.Login("", "admin", "123456");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] types = { PlayerClient.NPC_D_MON_ALARM_TYPE_VIDEO_BLIND, PlayerClient.NPC_D_MON_ALARM_TYPE_DEV_FAULT,
				PlayerClient.NPC_D_MON_ALARM_TYPE_VIDEO_LOSS, PlayerClient.NPC_D_MON_ALARM_TYPE_PROBE, 0 };
		for (int i = 0; i < 23; i++)
			alarms.add(new MessageInfo("" + (1001 + i), types[i % 5], "Camera" + i, "10:" + i, "alarm"));
		adapter = new AlarmInfoAdapter(alarms, activity);
		listView = new ListView(activity);
		listView.setAdapter(adapter);
	}

	private String Text(int position, int id) {
		return ((TextView) adapter.getView(position, null, listView).findViewById(id)).getText().toString();
	}

	@Test
	public void pagesWrapAndNumberAcrossPages() {
		// 23 alarms make three pages of 10, 10 and 3 rows.
		assertEquals(3, adapter.getTotalPage());
		assertEquals(10, adapter.getCount());
		// lastPage from page 0 wraps to page 2, and nextPage from page 2 wraps to 0.
		assertEquals(2, adapter.lastPage());
		assertEquals(3, adapter.getCount());
		// Numbers count across pages: row 2 on page 2 is 2*10+2+1 = 23.
		assertEquals("23", Text(2, R.id.number));
		assertEquals(0, adapter.nextPage());
		assertEquals(1, adapter.nextPage());
		// Row 3 on page 1 is list index 13, numbered 14 and named Camera13.
		assertEquals("14", Text(3, R.id.number));
		assertEquals("Camera13", Text(3, R.id.name));
	}

	@Test
	public void eventTextFollowsTheAlarmType() {
		String[] events = new String[5];
		for (int i = 0; i < 5; i++)
			events[i] = Text(i, R.id.event);
		// Rows 0 to 4 take the types in order, each mapped to its event text; type 0 shows the
		// move text.
		assertEquals(activity.getString(R.string.alarminfo_video_cover), events[0]);
		assertEquals(activity.getString(R.string.alarminfo_equipment), events[1]);
		assertEquals(activity.getString(R.string.alarminfo_video_lose), events[2]);
		assertEquals(activity.getString(R.string.alarminfo_probe), events[3]);
		assertEquals(activity.getString(R.string.alarminfo_move), events[4]);
	}

	private void Delete(int position) throws InterruptedException {
		int toasts = ShadowToast.shownToastCount();
		adapter.getView(position, null, listView).findViewById(R.id.note_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void deleteRemovesAKnownAlarmOnly() throws Exception {
		adapter.nextPage();
		// Row 1 of page 1 is alarm 1012, which the platform refuses to delete, so the list keeps
		// all 23.
		Delete(1);
		assertEquals(activity.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(23, alarms.size());
		adapter.lastPage();
		// lastPage from page 1 goes back to page 0, whose row 1 is alarm 1002; deleting it moves
		// 1003 to index 1 and the redrawn row shows Camera2.
		Delete(1);
		assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(22, alarms.size());
		assertEquals("1003", alarms.get(1).getAlarmId());
		assertEquals("Camera2", Text(1, R.id.name));
	}

	@Test
	public void pageStaysInRangeWhenTheListShrinksOrIsEmpty() throws Exception {
		adapter = new AlarmInfoAdapter(new ArrayList<MessageInfo>(), activity);
		// With no alarms, both moves stay on page 0.
		assertEquals(0, adapter.lastPage());
		assertEquals(0, adapter.nextPage());

		// Moving 1001 to the end and then dropping 1002 and 1003 leaves 21 alarms, so page 2 holds
		// only 1001.
		alarms.add(alarms.remove(0));
		alarms.subList(0, 2).clear();
		adapter = new AlarmInfoAdapter(alarms, activity);
		assertEquals(2, adapter.lastPage());
		// Deleting that last alarm leaves 20 and empties page 2, so the adapter falls back to page
		// 1 with 10 rows, and nextPage then wraps to 0.
		Delete(0);
		assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(10, adapter.getCount());
		assertEquals(0, adapter.nextPage());
	}
}
