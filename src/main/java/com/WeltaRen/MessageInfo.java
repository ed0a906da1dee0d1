/*
 * One alarm record: id, type code, name, time and message text, set only in the constructor and
 * read through getters.
 */
package com.WeltaRen;

/**
 * 一条报警信息
 */
public class MessageInfo {
	private String alarmId;
	/**
	 * Alarm type code; AlarmInfoAdapterTest expects each row's event text to follow it.
	 */
	private int type;
	private String name;
	private String time;
	private String message;

	public MessageInfo(String alarmId, int type, String name, String time, String message) {
		this.alarmId = alarmId;
		this.type = type;
		this.name = name;
		this.time = time;
		this.message = message;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getMessage() {
		return message;
	}
}
