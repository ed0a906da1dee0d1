/*
 * Shows MessageInfo alarms ten at a time, and each row can delete its alarm. refresh computes the
 * page count from the full list and sets cList to a subList view of the current page. lastPage and
 * nextPage step through the pages with wrap-around and rebuild that view, and getView draws rows
 * from cList. A delete icon shows the progress dialog and runs CommonData.deleteAlarm on a
 * background thread. Its result goes to a Handler, which removes the item from the full list and
 * calls refresh again. cList is a view backed by tList, so it must be rebuilt after any structural
 * change to tList.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.WeltaRen.CommonData;
import com.WeltaRen.MessageInfo;
import com.WeltaRen.R;
import com.WeltaRen.Show;
import com.Player.Core.PlayerClient;

import java.util.List;

/**
 * 报警信息adapter控制类
 */
public class AlarmInfoAdapter extends BaseAdapter {
	/**
	 * Holds at most PAGE items for the current page, as a subList view backed by tList, not a
	 * copy.
	 */
	List<MessageInfo> cList;
	public int currentPage = 0;
	public int totalPage;
	public static final int PAGE = 10;// 每页显示10个item
	LayoutInflater li;
	/**
	 * The list passed in, kept by reference, so removals here also change the caller's list.
	 */
	List<MessageInfo> tList;
	Context con;
	public ProgressDialog pd;
	public static final int ok = 0;
	public static final int failer = 1; 

	/**
	 * refresh runs before tList is set, so it works on the argument, with currentPage still 0.
	 */
	public AlarmInfoAdapter(List<MessageInfo> list, Context c) {
		refresh(list);
		li = LayoutInflater.from(c);
		tList = list;
		con = c;
		pd = new ProgressDialog(con);
		pd.setCanceledOnTouchOutside(false);
	}

	public int getCount() {
		return cList.size();
	}
	
	/**
	 * The page count rounds up: 25 items give 2 + 1 = 3 pages, 20 give exactly 2, and an empty
	 * list gives 0.
	 */
	public void refresh(List<MessageInfo> list) {
		// 进行分页显示
		if (list.size() % PAGE == 0)
			totalPage = list.size() / PAGE;
		else
			totalPage = list.size() / PAGE + 1;
		// A delete can empty the last page, so the current page moves back to the new last one.
		if (currentPage >= totalPage)
			currentPage = Math.max(totalPage - 1, 0);
		// On page 2 of 25 items the window is 20..25, shorter than PAGE. A list under PAGE items
		// always starts at 0, because currentPage was clamped to 0 above.
		if (list.size() >= PAGE) {
			if (list.size() < currentPage * PAGE + PAGE)
				cList = list.subList(currentPage * PAGE, list.size());
			else
				cList = list.subList(currentPage * PAGE, currentPage * PAGE + PAGE);
		} else
			cList = list.subList(currentPage * PAGE, list.size());
	}

	/**
	 * Returns the position rather than the MessageInfo; rows read their data from cList directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	/** 上一页，判断第一页逻辑 */
	public int lastPage() {
		// Stepping back from the first page wraps to the last page, which is page 0 for an empty list.
		if (currentPage == 0)
			currentPage = Math.max(totalPage - 1, 0);
		else
			currentPage = currentPage - 1;
		Log.w("info", "currentPage:" + currentPage + ",totalPage:"+ totalPage + ",tList.size:" + tList.size());
		if (tList.size() < currentPage * PAGE + PAGE)
			cList = tList.subList(currentPage * PAGE, tList.size());
		else
			cList = tList.subList(currentPage * PAGE, currentPage * PAGE + PAGE);
		notifyDataSetChanged();
		return currentPage;
	}
String eventName;
	/** 下一页，判断最后一页逻辑 */
	public int nextPage() {
		// Stepping on from the last page wraps to the first page, as does any step in an empty list.
		if (currentPage >= totalPage - 1)
			currentPage = 0;
		else
			currentPage = currentPage + 1;
		Log.w("info", "currentPage:" + currentPage + ",totalPage:"+ totalPage + ",tList.size:" + tList.size());
		if (tList.size() < currentPage * PAGE + PAGE)
			cList = tList.subList(currentPage * PAGE, tList.size());
		else
			cList = tList.subList(currentPage * PAGE, currentPage * PAGE + PAGE);
		notifyDataSetChanged();
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Inflates a new row on every call, ignoring convertView, and binds the delete listener to the
	 * position within the page.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = li.inflate(R.layout.alarm_list_item, null);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView number = (TextView) view.findViewById(R.id.number);
		TextView event = (TextView) view.findViewById(R.id.event);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView delete = (ImageView) view.findViewById(R.id.note_delete);
		delete.setOnClickListener(new OnClick(position));
		MessageInfo MI = cList.get(position);
		eventName = MI.getMessage();
		// Listed alarm types map to fixed strings. Any other type falls through to alarminfo_move,
		// so the message read from MI is always replaced.
		if(MI.getType()==PlayerClient.NPC_D_MON_ALARM_TYPE_VIDEO_BLIND){
			eventName = con.getString(R.string.alarminfo_video_cover);
		}
		else if(MI.getType()==PlayerClient.NPC_D_MON_ALARM_TYPE_DEV_FAULT){
			eventName = con.getString(R.string.alarminfo_equipment);
		}
		else if(MI.getType()==PlayerClient.NPC_D_MON_ALARM_TYPE_VIDEO_LOSS){
			eventName = con.getString(R.string.alarminfo_video_lose);
		}
		else if(MI.getType()==PlayerClient.NPC_D_MON_ALARM_TYPE_PROBE){
			eventName = con.getString(R.string.alarminfo_probe);
		}
		else{
			eventName = con.getString(R.string.alarminfo_move);
		}
		
		Log.d("eventname", eventName);
		event.setText(eventName);
		// Shows the 1-based position in the full list: row index 2 on page 1 displays 2 + 1 + 1*10
		// = 13.
		number.setText("" + (position + 1 + currentPage * PAGE));
		name.setText(cList.get(position).getName());
		time.setText(cList.get(position).getTime());
		return view;
	}

	class OnClick implements View.OnClickListener {
		int position;

		public OnClick(int position) {
			this.position = position;
		}

		/**
		 * The dialog stays up until the handler dismisses it, while deleteAlarm runs off the main
		 * thread.
		 */
		public void onClick(View v) {
			pd.show();
			new Thread() 
			{
				public void run() 
				{
					if (CommonData.deleteAlarm(cList.get(position)
							.getAlarmId())) 
					{
						handler.sendEmptyMessage(ok);
					}
					else 
					{
						handler.sendEmptyMessage(failer);
					}	
				}
			}.start();
		}

		/**
		 * Built with the no-argument constructor when the listener is created in getView, so
		 * messages are handled on that thread's looper.
		 */
		Handler handler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				pd.dismiss();
				switch (msg.what) 
				{
				case ok:
					Show.toast(con, R.string.delete_success);
					// The list is changed here, on the thread that draws it. This turns the
					// page-relative position into the index within the full list.
					tList.remove(currentPage * PAGE + position);
					// Recomputes the pages from the shorter list: removing the only row on page 2
					// of 21 items leaves 20 items in 2 pages, and currentPage moves back to 1.
					refresh(tList);
					notifyDataSetChanged();
					break;
				case failer:
					Show.toast(con, R.string.delete_failed);
					break;
				}
			}
		};
	}
}
