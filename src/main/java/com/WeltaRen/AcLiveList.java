/*
 * Shows a device tree held in CommonData as a list that the user walks one level at a time, and
 * either plays a chosen node or hands it back to the calling activity. currentLevel and
 * currentParent record the position in the tree, and every RefreshListView call rebuilds nodeList,
 * the adapter and the title from them. Taps go through OnItemClick, and the back button, the back
 * key and the ACTION_LIVE_LIST broadcast step back up the tree. The "addDevice" extra sets
 * isFromLive, which switches the screen into picker mode with setResult instead of starting
 * AcLive. A background thread polls the server every 30 s while isRefresh is set, and it and
 * UpdateReceiver post REFRESH to the main-thread handler, which redraws the list.
 */
package com.WeltaRen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AcLiveList extends Activity{
	/**
	 * Sends the tap to open, descend or play, depending on the node type and on whether search
	 * results are showing.
	 */
	class OnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View item, int position, long index) {
			lastNode = nodeList.get(position);
			// Browsing changes currentLevel and currentParent and reloads through
			// CommonData.GetList. Search mode loads children straight from the node and leaves
			// both counters unchanged, so GoBack can return to the level that was showing before
			// the search.
			if(!isSearch)
			{
				if(lastNode.IsDirectory()){
					// A node whose device id is "-1" is played instead of opened, and playThisNode
					// then treats the whole current list as the playlist.
					if("-1".equals(lastNode.getDeviceId())){
							playThisNode(lastNode);
					}else{
					currentLevel++;
					Log.d("currentLevel",currentLevel + "");
					currentParent = lastNode.node.dwNodeId;
					RefreshListView(currentLevel,currentParent);
					}
				}else if(lastNode.IsDvr()){
					currentLevel++;
					Log.d("currentLevel",currentLevel + "");
					currentParent = lastNode.node.dwNodeId;
					// In picker mode DVR children are shown without the prepended all-devices row.
					if(isFromLive){
						RefreshListView(currentLevel, currentParent);
						
					}else
					RefreshListView(lastNode,currentLevel,currentParent);
					
				}else{
					playThisNode(lastNode);
				}
			}else{
				if(lastNode.IsDirectory()){
					if("-1".equals(lastNode.getDeviceId())){
						playThisNode(lastNode);
					}else{
					tvListTitle.setText(lastNode.getName());
					// nodeList.get(position) is still lastNode here, because nodeList is only
					// replaced by this assignment.
					nodeList = CommonData.GetDevChildrenList(nodeList.get(position));
					adapter = new LiveAdapter(AcLiveList.this,nodeList,false);
					lvLive.setAdapter(adapter);
					adapter.notifyDataSetChanged();}
				}else if (lastNode.IsDvr())
				{
					tvListTitle.setText(lastNode.getName());
					nodeList = CommonData.GetDevChildrenList(nodeList.get(position));
					if(!isFromLive){
					// The entry is inserted at index 0, which shifts every real child down one
					// position. The adapter is created with its flag set to true for this list.
					nodeList.add(0,PlayNode.CreateSimplePlayNode(AcLiveList.this.getString(R.string.all_device), -1));
					adapter = new LiveAdapter(AcLiveList.this,nodeList,true);
					}else{
						adapter = new LiveAdapter(AcLiveList.this,nodeList,false);
					}
					lvLive.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else
				{
					playThisNode(lastNode);
				}
			}
		}
	}
	
	/**
	 * The ACTION_LIVE_LIST broadcast runs GoBack, the same as the back button when not in picker
	 * mode. The receiver is unregistered in onDestroy.
	 */
	private void RegisterReceiver()
	{
		receiver = new MyReceiver();
		IntentFilter filter =new IntentFilter(ACTION_LIVE_LIST);
		registerReceiver(receiver, filter);
	}
	
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			GoBack();
		}
	
	}
	
	public  static  List<Integer> indexs;
	/**
	 * Depth in the tree, where 0 is the root. It is decremented on back and incremented on each
	 * descent.
	 */
	public  int currentLevel = 0;
	public int searchLevel = 0;
	/**
	 * True after a search is submitted and until GoBack leaves the search. While it is true, taps
	 * load children directly and the handler avoids the DVR-specific refresh.
	 */
	private Boolean isSearch = false;
	private boolean isFromLive = false;
	/**
	 * Keeps the polling thread looping; onPause and onDestroy clear it.
	 */
	private boolean isRefresh = true;
	public final static int REFRESH = -1;
	UpdateReceiver upReceiver;

	public static final int MAX_LEN = 12;
	public static final String SPACE = "        ";
	public static Vector<UnitItem> Uitem = new Vector<UnitItem>();
	public static Vector<GroupItem> Gvector = new Vector<GroupItem>();
	public static Vector<MyTreeItem> Lvector =  new Vector<MyTreeItem>();
	public static List<String> None = new ArrayList<String>();
	List<String> sNodeName;
	List<String> sDeviceId;
	TextView tvLive; 
	TextView tvFavorite;
	private TextView tvListTitle;
	private ListView lvLive;
	private EditText searchInput;
	private Button btnLiveBack;
	private ImageButton btnSearch;
	private LiveAdapter adapter;
	private List<PlayNode> nodeList;
	private PlayNode lastNode;
	public static String currentPid = "";
	public static String currentTitle = "";
	/**
	 * Id of the node whose children are listed, with 0 meaning the root.
	 */
	private int currentParent;
	public static final String ACTION_LIVE_LIST = "action_live_list";
	
	private MyReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_live_list);
        upReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MY_RECEIVER");
        registerReceiver(upReceiver, filter);
        
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        
        // When the "addDevice" extra is true, the screen acts as a picker: a played node is stored
        // in CommonData and returned with RESULT_OK.
        isFromLive = getIntent().getBooleanExtra("addDevice", false);
        InitView();
        RegisterReceiver();
        // Points StreamData.NodelistXmlname at a file under the app's private data directory,
        // which writeToXML later replaces.
        StreamData.NodelistXmlname ="//data//data//"+getPackageName()+"//"+ StreamData.NodelistXmlname_1;
    }
    public void InitView(){
    	searchInput = (EditText) findViewById(R.id.search_input);
    	btnSearch = (ImageButton) findViewById(R.id.btnLiveSearch);
    	btnSearch.setOnClickListener(new OnSearch());
    	btnLiveBack = (Button) findViewById(R.id.btnLiveBack);
    	btnLiveBack.setOnClickListener(new OnBack());
    	tvListTitle = (TextView) findViewById(R.id.tvListTitle);
    	tvListTitle.setText(getResources().getString(R.string.live));
    	lvLive = (ListView) findViewById(R.id.lvLive);
    	lvLive.setOnItemClickListener(new OnItemClick());
    }
    class OnSearch implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			isSearch = true;
			if(TextUtils.isEmpty(searchInput.getText().toString()))
			{
				Toast.makeText(AcLiveList.this, R.string.intput_keyword, Toast.LENGTH_SHORT).show();
			}else{
			tvListTitle.setText(getString(R.string.search_result));
			nodeList = CommonData.GetResult(searchInput.getText().toString());
			adapter = new LiveAdapter(AcLiveList.this, nodeList ,false);
			lvLive.setAdapter(adapter);
			adapter.notifyDataSetChanged(); }
		}
    	
    }
    class OnBack implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			if(!isFromLive){
			GoBack();}
			else{
				if(currentLevel > 0) {
					currentLevel--;
					PlayNode temp = CommonData.GetParent(currentParent);
					if (temp == null) {
						currentParent = 0;
					} else {
						currentParent = temp.node.dwNodeId;
					}
				RefreshListView(currentLevel,currentParent);
				Log.d("currentLevel",currentLevel + "");
			} else {
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
			}
		}
    }
    @Override
    protected void onResume() {
    	Log.d("resume", "resume");
    	// Each resume restarts at the root, at the "level" extra (AcMain passes 0), and starts a
    	// new polling thread.
    	currentParent = 0;
    	currentLevel = getIntent().getIntExtra("level", 0);
    	RefreshListView(currentLevel,currentParent);
    	lvLive.clearFocus();
    	refreshListData();
    	super.onResume();
    }
    /**
     * The thread sleeps first and checks isRefresh again afterwards, so a pause during the 30 s
     * wait skips the server call. Only the message is sent from this thread, because the views
     * must be changed on the main thread.
     */
    public void refreshListData() {
    	isRefresh = true;
    	new  Thread(){
    		public void run(){
    			try{
    				while(isRefresh){
    					Thread.sleep(30000);//每30s进行一次刷新
    					if(isRefresh){
    						boolean isUpdata = CommonData.GetDataFromServer(StreamData.playerclient);
    						if(isUpdata){
    							Log.e("live_updata", "列表刷新~~~~~~~~~~~~·~~~~~");
    							handler.sendEmptyMessage(REFRESH);
    						}
    					}
    					
    				}
    			}catch (Exception e) {
    				e.printStackTrace();
    				
    			}
    			
    		}
    	}.start();
    }
    /**
     * Any "android.intent.action.MY_RECEIVER" broadcast forces the same list redraw as a server
     * update.
     */
    public class UpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			handler.sendEmptyMessage(REFRESH);
			
		}
    	
    }
    /**
     * Redraws the current level. The all-devices row is kept only when the last opened node is a
     * DVR, not in picker mode and not during a search. A refresh during a search replaces the
     * search results with the tree level.
     */
    public Handler handler = new Handler(){
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		switch(msg.what)
    		{
    		case REFRESH:
    			if(lastNode!= null){
    			if(lastNode.IsDvr())
    			{
    				if (!isFromLive) {
    					if (isSearch) {
    						RefreshListView(currentLevel, currentParent);
    					} else {
    						RefreshListView(lastNode, currentLevel, currentParent);
    					}
    				}else{
    					RefreshListView(currentLevel, currentParent);
    				}
    			}else{
    				RefreshListView(currentLevel, currentParent);
    			}
    			}else
    			{
    				RefreshListView(currentLevel, currentParent);
    			}
    			break;
    		}		
    	}
    };
    /**
     * The title is built from the currentParent field rather than from parentId, so callers set
     * currentParent before calling; every call here passes currentParent itself.
     */
    public void RefreshListView(int level, int parentId)
    {
    	nodeList = CommonData.GetList(level, parentId);
    	Log.d("nodelist", "nodelist" + nodeList.size());
    	adapter = new LiveAdapter(AcLiveList.this, nodeList,false);
    	tvListTitle.setText(CommonData.GetCurrentParentName(getString(R.string.live), currentParent));
    	lvLive.setAdapter(adapter);
    }
    /**
     * Builds the same list as the two-argument overload, with the all-devices entry at position 0
     * and the adapter flag set to true.
     */
    public void RefreshListView(PlayNode node,int level, int parentId){
    	nodeList = CommonData.GetList(level, parentId);
    	nodeList.add(0,PlayNode.CreateSimplePlayNode(getString(R.string.all_device), -1));
    	Log.d("nodelist", "nodelist" + nodeList.size());
    	adapter = new LiveAdapter(AcLiveList.this, nodeList,true);
    	tvListTitle.setText(CommonData.GetCurrentParentName(getString(R.string.live), currentParent));
    	lvLive.setAdapter(adapter);
    }
    void playThisNode(PlayNode lastNode){
    	// A return value greater than 0 from CheckPoporNot allows real-time play; anything else
    	// shows the no-right dialog.
    	int isRightplay = StreamData.playerclient.CheckPoporNot(lastNode.node, PlayerClient.NPC_D_MPI_MON_USER_POP_REALPLAY);
    	if(isRightplay > 0){
    		if (isFromLive) {
    			// The "-1" entry hands over the whole visible nodeList as CommonData.PlayList; any
    			// other node is passed alone as CommonData.playNode. The receiver reads these
    			// static fields after this activity returns.
    			if ("-1".equals(lastNode.getDeviceId())) {
    				CommonData.PlayList = nodeList;
    			}else
    				CommonData.playNode = lastNode;
    			Intent intent = new Intent();
    			setResult(Activity.RESULT_OK, intent);
    			finish();
    		} else {
    			Intent intent = new Intent(this, AcLive.class);
    			if("-1".equals(lastNode.getDeviceId())){
    				CommonData.PlayList = nodeList;
    				// The "playIsDvr" extra tells AcLive to use PlayList instead of playNode.
    				intent.putExtra("playIsDvr", true);
    			}else
    				CommonData.playNode =lastNode;
    			intent.putExtra("parent", AcLiveList.class.getName());
    			startActivity(intent);
    		}
    	}else{
    		CommonData.showRightDialog(AcLiveList.this, R.string.no_right_play);
    	}
    }
    public static void assginAddress(MyTreeItem item) {
		
	}
    /**
     * Copies the names of the current list into sNodeName, then calls writeToXML.
     */
    public void saveToXml(){
    	sNodeName = new ArrayList<String>();
    	List<String> sDeviceId = new ArrayList<String>();
    	for (int i = 0; i < nodeList.size(); i++) {
			
			sNodeName.add(nodeList.get(i).getName());
			sDeviceId.add(nodeList.get(i).getDeviceId());
		}
		
    	
            writeToXML();
	
    }
    /**
     * Writes a single root/Item element built from the StreamData login fields. The file is
     * deleted and created again rather than overwritten in place, and any I/O error is only
     * printed.
     */
    public void writeToXML() {
    	String  str = null;
		for(int j=0;j < sNodeName.size();j++){
		    str +=  sNodeName.get(j);
		}
		String xmlStr = "<root>"
				+ "\n" +

				"<Item server=\"" + StreamData.ServerAddress + "\"" + " username=\""
				+ StreamData.UserName + "\"" + " password=\""
				+ StreamData.Password + "\"" + " domain=\"" + StreamData.Domain + "\""+ " imsi=\"" + StreamData.imsi + "\"" + " remember=\"" + StreamData.isRemenber + "\"/>"
				+"\n"+
				"</root>";
		try {
			File file = new  File(StreamData.NodelistXmlname);
			if(file.exists())
				file.delete();
			file.createNewFile();
			RandomAccessFile randomFile = new RandomAccessFile(file,"rw");
			randomFile.write(xmlStr.getBytes(), 0, xmlStr.getBytes().length);
			randomFile.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		 
	}
    /**
     * Leaving a search redraws the current level and clears the input. Otherwise the code moves up
     * one level, and a missing parent falls back to root id 0. At level 0 it opens AcMainCategory
     * and finishes.
     */
    public void GoBack()
    {
    	if(isSearch)
    	{
    		isSearch = false;
    		if(!TextUtils.isEmpty(searchInput.getText().toString()))
    			searchInput.setText("");
    		RefreshListView(currentLevel, currentParent);
    	}else{
    		//是否为根目录的判断
    		if(currentLevel > 0){
    			currentLevel--;
    			PlayNode temp = CommonData.GetParent(currentParent);
    			// lastNode follows the new position, so the handler's DVR check applies to the
    			// parent now shown.
    			lastNode = temp;
    			if(temp == null)
    				currentParent = 0;
    			else
    				currentParent = temp.node.dwNodeId;
    			RefreshListView(currentLevel, currentParent);
    			Log.d("currentLevel", currentLevel + "");
    			} else {
    		    Intent intent = new Intent(this,AcMainCategory. class);
    		    startActivity (intent);
    		    finish();
    			}
    	}
    	
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Picker mode goes up the tree without search handling and cancels the result at the root.
		// The method returns true so the system does not also finish the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Log.e("error", "back");
			if(!isFromLive){
			GoBack();
			}else{
				if(currentLevel > 0) {
					currentLevel--;
					PlayNode temp = CommonData.GetParent(currentParent);
					if (temp == null) {
						currentParent = 0;
					} else {
						currentParent = temp.node.dwNodeId;
					}
				RefreshListView(currentLevel,currentParent);
				Log.d("currentLevel",currentLevel + "");
			} else {
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	class OnToolBoxClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			TextView item = (TextView) v;
			switch (v.getId())
			{
			}
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(upReceiver);
		unregisterReceiver(receiver);
		// A polling thread still in its sleep ends its loop on the next check.
		isRefresh = false;
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		isRefresh = false;
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Replays the list's layout animation when the activity returns from the stopped state.
		lvLive.startLayoutAnimation();
	}
}
