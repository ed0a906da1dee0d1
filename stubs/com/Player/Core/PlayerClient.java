package com.Player.Core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the vendor's native client library and the surveillance platform server behind
 * it, neither of which can be had. The platform is a plain text file, stubs/platform.txt or the
 * one that the system property "platform.file" names, read again at each call, with lines
 * "account user password rights", "node id parentId dir|dvr|camera name deviceId" and
 * "alarm id". Rights are a bit mask of the NPC_D_MPI_MON_USER_POP_ values.
 */
public class PlayerClient {
	public static final int NPC_D_MPI_MON_USER_POP_REALPLAY = 1;
	public static final int NPC_D_MON_ALARM_TYPE_VIDEO_LOSS = 1;
	public static final int NPC_D_MON_ALARM_TYPE_VIDEO_BLIND = 2;
	public static final int NPC_D_MON_ALARM_TYPE_PROBE = 3;
	public static final int NPC_D_MON_ALARM_TYPE_DEV_FAULT = 4;
	private static final List<String> TYPES = Arrays.asList("dir", "dvr", "camera");
	private final Set<String> deletedAlarms = new HashSet<String>();
	private String user;
	private int rights;

	private List<String[]> Read(String kind) {
		List<String[]> lines = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("platform.file", "stubs/platform.txt")))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words[0].equals(kind))
					lines.add(words);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/** Returns 1 when the account and password match, else 0 (and logs out). */
	public int Login(String server, String userName, String password) {
		user = null;
		rights = 0;
		for (String[] account : Read("account")) {
			if (account[1].equals(userName) && account[2].equals(password)) {
				user = userName;
				rights = Integer.parseInt(account[3]);
			}
		}
		return user == null ? 0 : 1;
	}

	/** The platform's node tree; null when nobody is logged in. */
	public List<TNodeInfo> GetNodeList() {
		if (user == null)
			return null;
		List<TNodeInfo> nodes = new ArrayList<TNodeInfo>();
		for (String[] words : Read("node")) {
			TNodeInfo node = new TNodeInfo();
			node.dwNodeId = Integer.parseInt(words[1]);
			node.dwParentNodeId = Integer.parseInt(words[2]);
			node.iNodeType = TYPES.indexOf(words[3]);
			node.sNodeName = words[4];
			node.sDevId = words[5];
			nodes.add(node);
		}
		return nodes;
	}

	/** Returns 1 when the logged-in account holds the right pop, else 0. */
	public int CheckPoporNot(TNodeInfo node, int pop) {
		return (rights & pop) != 0 ? 1 : 0;
	}

	/** Returns 0 when the alarm was listed and not yet deleted, else -1. */
	public int DeleteAlarm(String alarmId) {
		if (user != null && !deletedAlarms.contains(alarmId)) {
			for (String[] alarm : Read("alarm")) {
				if (alarm[1].equals(alarmId)) {
					deletedAlarms.add(alarmId);
					return 0;
				}
			}
		}
		return -1;
	}
}
