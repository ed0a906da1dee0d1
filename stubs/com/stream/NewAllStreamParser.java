package com.stream;

import com.Player.Source.TFileOpOrder;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vendor's stream parser. Its other side, a device or server that can't be had,
 * queues file orders with QueueOrder and takes the answers with TakeResp.
 */
public class NewAllStreamParser {
	public static volatile boolean saveModeisRun;
	public static String sSaveModeDirName;
	private static final BlockingQueue<Object[]> orders = new LinkedBlockingQueue<Object[]>();
	private static final BlockingQueue<Resp> answers = new LinkedBlockingQueue<Resp>();

	/** An answer to one order: the status, and for a read the data. */
	public static class Resp {
		public int iStatus;
		public int iRequId;
		public String sFileName;
		public byte[] bData;
	}

	public static void QueueOrder(TFileOpOrder order, byte[] data) {
		orders.add(new Object[] { order, data == null ? new byte[0] : data });
	}

	public static Resp TakeResp(long timeoutMs) throws InterruptedException {
		return answers.poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	/** Waits up to timeoutMs for an order, copies it into order and returns its data; null when none came. */
	public byte[] Client_SFIGetOpFileOrder(TFileOpOrder order, int timeoutMs) {
		Object[] next;
		try {
			next = orders.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
		if (next == null)
			return null;
		TFileOpOrder queued = (TFileOpOrder) next[0];
		order.iOrderId = queued.iOrderId;
		order.iRequId = queued.iRequId;
		order.sFileName = queued.sFileName;
		order.iFileDataLen = ((byte[]) next[1]).length;
		return (byte[]) next[1];
	}

	public void Client_SFIReturnReadFileResp(int status, int requId, String fileName, byte[] data, int len) {
		Answer(status, requId, fileName, Arrays.copyOf(data, len));
	}

	public void Client_SFIReturnWriteFileResp(int status, int requId, String fileName) {
		Answer(status, requId, fileName, null);
	}

	private void Answer(int status, int requId, String fileName, byte[] data) {
		Resp resp = new Resp();
		resp.iStatus = status;
		resp.iRequId = requId;
		resp.sFileName = fileName;
		resp.bData = data;
		answers.add(resp);
	}
}
