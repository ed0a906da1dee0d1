/*
 * Lists the nodes whose names contain the intent's key extra, with a title row added as a list
 * header.
 */
package com.WeltaRen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 搜索结果界面
 */
public class AcSearchLiveResult extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvTitle = new TextView(this);
		tvTitle.setText(R.string.search_result);
		ListView lvResult = new ListView(this);
		lvResult.addHeaderView(tvTitle);
		// The header takes position 0, so the first match sits at position 1.
		lvResult.setAdapter(new LiveAdapter(this, CommonData.GetResult(getIntent().getStringExtra("key")), false));
		setContentView(lvResult);
	}
}
