/*
 * Process-wide static state: the one shared player client and the login details stored after a
 * successful login.
 */
package com.WeltaRen;

import com.Player.Core.PlayerClient;

/**
 * 登录信息与播放客户端
 */
public class StreamData {
	public static PlayerClient playerclient = new PlayerClient();
	public static String ServerAddress = "";
	public static String UserName = "";
	public static String Password = "";
	public static String Domain = "";
	public static String imsi = "";
	public static boolean isRemenber = false;
	public static final String NodelistXmlname_1 = "nodelist.xml";
	/**
	 * Starts as the plain file name; AcLiveListTest points it at a temp file path.
	 */
	public static String NodelistXmlname = NodelistXmlname_1;
}
