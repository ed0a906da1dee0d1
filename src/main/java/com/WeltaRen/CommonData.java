/*
 * Holds the device tree from the server as a flat list of PlayNode, plus the nodes chosen for
 * playback, in static fields shared by the screens. GetDataFromServer replaces the list and
 * reports whether a text signature of all the nodes changed. The lookup methods scan the current
 * list by parent id, node id or name substring. A reload builds a new list and swaps the
 * reference, so a reader still iterating the old list sees it unchanged.
 */
package com.WeltaRen;

import android.app.AlertDialog;
import android.content.Context;

import com.Player.Core.PlayerClient;
import com.Player.Core.TNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器上的设备树与当前播放的节点
 */
public class CommonData {
	/**
	 * Volatile so a list swapped in by a reload on one thread is seen by readers on another; this
	 * class never changes a list after assigning it.
	 */
	private static volatile List<PlayNode> nodes = new ArrayList<PlayNode>();
	/**
	 * One line per node, kept only to compare successive fetches.
	 */
	private static String nodesText = "";
	public static PlayNode playNode;
	public static List<PlayNode> PlayList;

	/** Fetches the tree; true only when it differs from the last one. */
	public static synchronized boolean GetDataFromServer(PlayerClient client) {
		List<TNodeInfo> infos = client.GetNodeList();
		if (infos == null)
			return false;
		List<PlayNode> list = new ArrayList<PlayNode>();
		StringBuilder text = new StringBuilder();
		for (TNodeInfo info : infos) {
			list.add(new PlayNode(info));
			text.append(info.dwNodeId).append(' ').append(info.dwParentNodeId).append(' ')
					.append(info.iNodeType).append(' ').append(info.sNodeName).append(' ')
					.append(info.sDevId).append('\n');
		}
		// The list is swapped even when the signature matches, so the return value only tells
		// callers whether to redraw.
		nodes = list;
		if (text.toString().equals(nodesText))
			return false;
		nodesText = text.toString();
		return true;
	}

	/**
	 * Returns the direct children of parentId in server order, in a new list the caller may
	 * change.
	 */
	public static List<PlayNode> GetList(int level, int parentId) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (PlayNode node : nodes) {
			if (node.node.dwParentNodeId == parentId)
				list.add(node);
		}
		return list;
	}

	public static List<PlayNode> GetDevChildrenList(PlayNode parent) {
		return GetList(0, parent.node.dwNodeId);
	}

	private static PlayNode GetNode(int id) {
		for (PlayNode node : nodes) {
			if (node.node.dwNodeId == id)
				return node;
		}
		return null;
	}

	public static PlayNode GetParent(int id) {
		PlayNode node = GetNode(id);
		// Null when either the node or its parent node is not in the list.
		return node == null ? null : GetNode(node.node.dwParentNodeId);
	}

	public static String GetCurrentParentName(String rootName, int id) {
		PlayNode node = GetNode(id);
		// Falls back to rootName when id matches no node.
		return node == null ? rootName : node.getName();
	}

	public static List<PlayNode> GetResult(String key) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (PlayNode node : nodes) {
			if (node.getName().contains(key))
				list.add(node);
		}
		return list;
	}

	public static boolean deleteAlarm(String alarmId) {
		// A return code of zero counts as a successful delete.
		return StreamData.playerclient.DeleteAlarm(alarmId) == 0;
	}

	public static void showRightDialog(Context context, int msgId) {
		new AlertDialog.Builder(context).setMessage(msgId).setPositiveButton(android.R.string.ok, null).show();
	}
}
