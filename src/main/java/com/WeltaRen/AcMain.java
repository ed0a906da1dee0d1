/*
 * ActivityGroup that shows one child activity at a time inside rlContainer, using its
 * LocalActivityManager, and starts with AcLiveList. Four toolbar text views switch the child
 * between AcLiveList, AcVodList, AcBigMap and AcFavorite, and highlight the chosen one. A "search"
 * broadcast switches between AcLiveList and AcSearchLiveResult, depending on the "parent" class
 * name it carries. The back key leaves to AcMainCategory.
 */
package com.WeltaRen;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

public class AcMain extends ActivityGroup {
	public static final String ACTION_SEARCH = "search";
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("加载搜索");
			String parent = intent.getStringExtra("parent");
			// The sender must include a "parent" extra. Values other than the two class names are
			// ignored.
			if(parent.equals(AcLiveList.class.getName()))
			{
				String key = intent.getStringExtra("key");
				// Loading the result screen passes the search key through the "key" extra.
				LoadActivity(AcSearchLiveResult.class, 0, key);
			}else if(parent.equals(AcSearchLiveResult.class.getName()))
			{
				LoadActivity(AcLiveList.class, 0, null);
			}
		}
		
	}
	
	public final static int RESET_LIVE = 6;
	public final static int RESET_VOD = 7;
	public final static int SEARCH_LIVE = 4;
	public final static int SEARCH_VOD = 5;
	public final static int SHOW_OPTION = 8;
	public final static int SHOW_ABOUT = 9;
	
	private TextView tvLive; 
	private TextView tvVod;
	private TextView tvFavorite;
	private TextView tvMap;
	public String current; 
	private static final int LIVE = 0;
	public static int SHOW_VIEW = -1;
	public int SearchSource = -1;
	public static int CurrentView = 0;
	private MyReceiver receiver;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        
        InitView();
        LoadActivity(AcLiveList.class, 0, null);
        receiver = new MyReceiver();
        registerReceiver(receiver, new IntentFilter(ACTION_SEARCH));
    }


	private void InitView() {
		tvLive = (TextView) findViewById(R.id.tvLive);
		tvVod = (TextView) findViewById(R.id.tvVod);
		tvFavorite = (TextView) findViewById(R.id.tvFavorite);
		tvMap = (TextView) findViewById(R.id.tvMap);
		
		OnToolBoxClick onClick = new OnToolBoxClick();
		tvLive.setOnClickListener(onClick);
		tvVod.setOnClickListener(onClick);
		tvFavorite.setOnClickListener(onClick);
		tvMap.setOnClickListener(onClick);
	}

	/**
	 * The child receives the "level" and "key" extras, which AcLiveList reads as its starting
	 * level. The container is emptied first so that only the new child's decor view is shown, and
	 * the class name is used as the child's id in the manager.
	 */
	private void LoadActivity(Class<?> target, int level, String key)
	{
		Intent intent = new Intent(this, target);
		intent.putExtra("level", level);
		intent.putExtra("key", key);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.rlContainer);
		container.removeAllViews();
		Window win = getLocalActivityManager().startActivity(target.getName(), intent);
		container.addView(win.getDecorView());
		
		// Records the class name of the child now shown.
		current = target.getName();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bIs = false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
		    
		    Intent intent = new Intent(this,AcMainCategory. class);
		    startActivity (intent);
		    bIs = true;
		    }
		return bIs;
	}
	class OnToolBoxClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// All four views given this listener are TextViews, so the cast holds.
			TextView item = (TextView) v;
			Class<?> target = null;
			switch (v.getId())
			{
				case R.id.tvLive:
					target = AcLiveList.class;
					break;
				case R.id.tvVod:
					target = AcVodList.class;
					break;
				case R.id.tvMap:
					target = AcBigMap.class;
					break;
				case R.id.tvFavorite:
					target = AcFavorite.class;
					
					break;
			}
			LoadActivity(target, 0, null);
			// The highlight is moved only after the new child has been loaded.
			SelectButton(item);
		}
	}
	/**
	 * Handles the back press on key-down, opening AcMainCategory and finishing the group. The
	 * event does not go to super, so the rest of the dispatch never sees it; other keys pass
	 * through unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(AcMain.this, AcMainCategory.class);
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search key from opening the search UI.
		return false;
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * Returns true as soon as any item has isDir set, and false for an empty list.
	 */
	public boolean isHasParent(Vector<UnitItem> list)
	{
		boolean bHit = false;
		for(int i = 0; i < list.size(); i++)
		{
			if(list.get(i).isDir)
			{
				bHit = true;
				break;
			}
		}
		return bHit;
	}
	/**
	 * Replaces the top compound drawable and clears the background, which is how a button is shown
	 * as not selected.
	 */
	private void ResetTextView(TextView tv, int id)
	{
		Drawable drawable = getResources().getDrawable(id);
		tv.setCompoundDrawablesWithIntrinsicBounds(null , drawable, null ,null );
		tv.setBackgroundDrawable(null);
	}
	private void ResetAll()
	{
		ResetTextView(tvLive, R.drawable.main_live_0);
		ResetTextView(tvVod, R.drawable.main_vod_0);
		ResetTextView(tvFavorite, R.drawable.main_favorite_0);
		ResetTextView(tvMap, R.drawable.main_map_0);
	}
	/**
	 * Resets all four buttons to their _0 icons, then gives the chosen one its _1 icon and the
	 * gray background. A view outside the four is left with every button unselected.
	 */
	private void SelectButton(TextView tv)
	{
		ResetAll();
		if(tv.equals(tvLive))
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.main_live_1),
					null, 
					null);
			tv.setBackgroundResource(R.drawable.toolbox_gray_background);
		}else if(tv.equals(tvVod))
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.main_vod_1),
					null, 
					null);
			tv.setBackgroundResource(R.drawable.toolbox_gray_background);
		}else if(tv.equals(tvFavorite))
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.main_favorite_1),
					null, 
					null);
			tv.setBackgroundResource(R.drawable.toolbox_gray_background);
		}else if(tv.equals(tvMap))
		{				
			tv.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.main_map_1),
					null, 
					null);
			tv.setBackgroundResource(R.drawable.toolbox_gray_background);
		}
	}
	
}
