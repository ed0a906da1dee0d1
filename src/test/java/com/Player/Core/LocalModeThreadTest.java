/*
 * Tests LocalModeThread, which serves file orders queued through NewAllStreamParser against a save
 * folder. Each test points that folder at a fresh temporary directory, sets the run flag and
 * starts the thread; tearDown clears the flag and requires the thread to end within two seconds.
 * Order queues one order and waits up to two seconds for its response, checking that the request
 * id comes back.
 */
package com.Player.Core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.Player.Source.TFileOpOrder;
import com.stream.NewAllStreamParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalModeThreadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private LocalModeThread thread;

	@Before
	public void setUp() throws Exception {
		NewAllStreamParser.sSaveModeDirName = folder.newFolder("save").getPath();
		NewAllStreamParser.saveModeisRun = true;
		thread = new LocalModeThread();
		thread.start();
	}

	@After
	public void tearDown() throws Exception {
		NewAllStreamParser.saveModeisRun = false;
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	private NewAllStreamParser.Resp Order(int orderId, String fileName, byte[] data) throws InterruptedException {
		TFileOpOrder order = new TFileOpOrder();
		order.iOrderId = orderId;
		// A fixed request id lets each response be matched to the order that caused it.
		order.iRequId = 7;
		order.sFileName = fileName;
		NewAllStreamParser.QueueOrder(order, data);
		NewAllStreamParser.Resp resp = NewAllStreamParser.TakeResp(2000);
		assertEquals(7, resp.iRequId);
		return resp;
	}

	@Test
	public void writesReadsAndDeletesInsideTheFolder() throws Exception {
		// Order id 1 writes when data is given and deletes when data is null, id 0 reads, and
		// status 0 means success.
		assertEquals(0, Order(1, "list.xml", "hello".getBytes()).iStatus);
		NewAllStreamParser.Resp read = Order(0, "list.xml", null);
		assertEquals(0, read.iStatus);
		assertEquals("hello", new String(read.bData));
		assertEquals(0, Order(1, "list.xml", null).iStatus);
		assertFalse(new File(NewAllStreamParser.sSaveModeDirName, "list.xml").exists());

		NewAllStreamParser.Resp missing = Order(0, "list.xml", null);
		// Reading a missing file gives status 2 with a zero-filled 200-byte buffer.
		assertEquals(2, missing.iStatus);
		assertArrayEquals(new byte[200], missing.bData);
	}

	@Test
	public void refusesNamesThatLeaveTheFolder() throws Exception {
		// A name that climbs out with .. is refused with status 1, nothing is written beside the
		// save folder, and reading it gives status 2.
		assertEquals(1, Order(1, "../x", "evil".getBytes()).iStatus);
		assertFalse(new File(folder.getRoot(), "x").exists());
		assertEquals(2, Order(0, "../x", null).iStatus);
	}

	@Test
	public void keepsServingAfterAFailedWrite() throws Exception {
		// A write to /dev/full fails on Linux; the test then requires the thread still to answer
		// the next read, of /dev/null, with status 0.
		NewAllStreamParser.sSaveModeDirName = "/dev";
		TFileOpOrder full = new TFileOpOrder();
		full.iOrderId = 1;
		full.sFileName = "full";
		NewAllStreamParser.QueueOrder(full, "x".getBytes());
		assertEquals(0, Order(0, "null", null).iStatus);
	}
}
