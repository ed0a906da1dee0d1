/*
 * Wraps one server tree node and answers its kind, name and device id from the wrapped record;
 * toString returns the name, so adapters and joins display it.
 */
package com.WeltaRen;

import com.Player.Core.TNodeInfo;

/**
 * 设备树中的一个节点：目录、DVR或摄像头
 */
public class PlayNode {
	public TNodeInfo node;

	public PlayNode(TNodeInfo node) {
		this.node = node;
	}

	/**
	 * Builds a directory node from scratch, storing the id as decimal text in the device id, so 5
	 * becomes "5".
	 */
	public static PlayNode CreateSimplePlayNode(String name, int id) {
		TNodeInfo node = new TNodeInfo();
		node.iNodeType = TNodeInfo.TYPE_DIRECTORY;
		node.sNodeName = name;
		node.sDevId = "" + id;
		return new PlayNode(node);
	}

	public boolean IsDirectory() {
		return node.iNodeType == TNodeInfo.TYPE_DIRECTORY;
	}

	public boolean IsDvr() {
		return node.iNodeType == TNodeInfo.TYPE_DVR;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getDeviceId() {
		return node.sDevId;
	}

	@Override
	public String toString() {
		return getName();
	}
}
