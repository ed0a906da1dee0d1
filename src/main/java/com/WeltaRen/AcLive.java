/*
 * Builds the live screen's list of nodes to play and shows their names, one per line, under an Add
 * button. With the playIsDvr extra it takes every node in CommonData.PlayList that is neither a
 * directory nor a DVR; otherwise it takes only CommonData.playNode. Add opens AcLiveList with
 * addDevice set, and a RESULT_OK return appends whatever CommonData.playNode then holds and
 * redraws all the names.
 */
package com.WeltaRen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时视频界面：显示正在播放的摄像头名称（视频解码与显示由厂商库完成）
 */
public class AcLive extends Activity {
	private List<PlayNode> playList = new ArrayList<PlayNode>();
	private TextView tvNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CommonData.PlayList is iterated without a null check, so it must be set before this
		// screen starts with playIsDvr true.
		if (getIntent().getBooleanExtra("playIsDvr", false)) {
			for (PlayNode node : CommonData.PlayList) {
				if (!node.IsDirectory() && !node.IsDvr())
					playList.add(node);
			}
		} else {
			playList.add(CommonData.playNode);
		}
		Button btnAdd = new Button(this);
		btnAdd.setText(R.string.add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcLive.this, AcLiveList.class);
				intent.putExtra("addDevice", true);
				startActivityForResult(intent, 0);
			}
		});
		tvNames = new TextView(this);
		LinearLayout llLive = new LinearLayout(this);
		llLive.setOrientation(LinearLayout.VERTICAL);
		llLive.addView(btnAdd);
		llLive.addView(tvNames);
		setContentView(llLive);
		// join calls toString on each PlayNode, which gives the node name.
		tvNames.setText(TextUtils.join("\n", playList));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			playList.add(CommonData.playNode);
			tvNames.setText(TextUtils.join("\n", playList));
		}
	}
}
