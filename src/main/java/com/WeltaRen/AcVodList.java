/*
 * Shows only the activity's title as its whole content; subclasses that add nothing get the same
 * screen.
 */
package com.WeltaRen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 录像界面：只显示标题（AcFavorite、AcBigMap同样）
 */
public class AcVodList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvTitle = new TextView(this);
		tvTitle.setText(getTitle());
		setContentView(tvTitle);
	}
}
