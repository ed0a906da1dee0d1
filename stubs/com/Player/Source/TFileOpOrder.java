package com.Player.Source;

/**
 * Stand-in for the vendor stream parser's file order: 0 reads, 1 writes (no data deletes).
 */
public class TFileOpOrder {
	public int iOrderId;
	public int iRequId;
	public String sFileName;
	public int iFileDataLen;
}
