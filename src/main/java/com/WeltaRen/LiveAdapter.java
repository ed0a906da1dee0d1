/*
 * Shows PlayNode rows in the platform's one-line list layout, each row's text coming from the
 * node's toString, which is its name.
 */
package com.WeltaRen;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 设备列表adapter，一行一个节点名称
 */
public class LiveAdapter extends ArrayAdapter<PlayNode> {
	public LiveAdapter(Context context, List<PlayNode> list, boolean isDvr) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
