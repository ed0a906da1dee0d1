package com.Player.Core;

/**
 * Stand-in for the vendor library's node record: one area, DVR or camera of the platform's tree.
 */
public class TNodeInfo {
	public static final int TYPE_DIRECTORY = 0;
	public static final int TYPE_DVR = 1;
	public static final int TYPE_CAMERA = 2;
	public int dwNodeId;
	public int dwParentNodeId;
	public int iNodeType;
	public String sNodeName;
	public String sDevId;
}
