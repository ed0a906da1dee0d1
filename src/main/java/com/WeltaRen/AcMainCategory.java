/*
 * Category screen whose whole content is a single wrap-sized Live button that opens AcMain.
 */
package com.WeltaRen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 分类界面，进入主界面
 */
public class AcMainCategory extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnLive = new Button(this);
		btnLive.setText(R.string.live);
		btnLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AcMainCategory.this, AcMain.class));
			}
		});
		// The button itself is the content view, so no layout resource is involved.
		setContentView(btnLive, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
