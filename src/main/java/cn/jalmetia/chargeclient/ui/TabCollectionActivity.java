/*
 * Shows the user's saved items in a grid, and lets the user open or delete them. getData sends the
 * site and user id, and TaskHandler parses the XML reply into Response and binds its list to the
 * grid. When the reply has no list, it shows an empty-state layout instead. A long press stores
 * the position in removePosition and asks for confirmation; RemoveHandler removes that same
 * position from aList only when the server answers with code 1.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.jalmetia.chargeclient.adapter.TabCollectionGridViewAdapter;
import cn.jalmetia.chargeclient.bean.CollectInfo;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 收藏夹
 */
public class TabCollectionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both are read from PrefHelper in getData, and removeData reuses siteId from there.
	 */
	private String siteId, uid;// 网点ID 用户ID
	private GridView gridView;
	/**
	 * TaskHandler replaces this with the parsed list, and both click listeners read the field at
	 * click time, so they see the current list.
	 */
	private ArrayList<CollectInfo> aList;
	private TabCollectionGridViewAdapter myAdapter;
	private RelativeLayout nullCollectionLayout;
	private Button goHome;
	/**
	 * Set by the last long press and used as the index to remove once the delete reply arrives, so
	 * it must still match aList at that point.
	 */
	private int removePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabcollection);
		ManageActivity.getInstance().addActivity(TabCollectionActivity.this);
		initView();
	}

	private void initView() {
		setCurrentTitle("我的收藏");// 设置标题
		gridView = (GridView) findViewById(R.id.gridView);
		aList = new ArrayList<CollectInfo>();
		nullCollectionLayout = (RelativeLayout) findViewById(R.id.my_collect_list_null);
		goHome = (Button) findViewById(R.id.no_collect_gohome);
		goHome.setOnClickListener(this);
		getData();// 获取数据
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String collectId=aList.get(position).getId();
				removePosition=position;
				removeData(collectId);
				// Returning true consumes the long press, so the item-click listener does not also
				// fire.
				return true;
			}});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				System.out.println("onItemLongClick");

				//1.获取选中收藏类别和详情id
				String infoType=aList.get(position).getInfoType();
				String infoId=aList.get(position).getInfoId();
				//2.跳转
				toDetailInfo(infoType,infoId);

			}
		});
	}
	private void toDetailInfo(String infoType,String infoId){
		Integer.parseInt(infoType);
		Intent intent=new Intent();
		intent.putExtra("id", infoId);
		intent.setClass(this, DetailInfoActivity.class);
		startActivity(intent);
	}
	private void getData() {
		// 获取当前用户的收藏列表
		siteId = PrefHelper.getSiteId(TabCollectionActivity.this);
		uid = PrefHelper.getUserId(TabCollectionActivity.this);
		buildProgrssDialog(getString(R.string.collection_lable),
				getString(R.string.collection_message));
		String url = buildUrl(Constants.URL.USER_COLLECT_URL, "sid=" + siteId
				+ "&uid=" + uid);
		HttpTask task = new HttpTask(url, null, new TaskHandler());
		task.start();

	}
	/**
	 * Nothing is sent until the user taps 删除; cancelling or touching outside the dialog makes no
	 * request.
	 */
	public void removeData(final String id){
		AlertDialog ad = new AlertDialog.Builder(this).setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				// 删除选中的收藏
				buildProgrssDialog(getString(R.string.collection_lable),
						getString(R.string.collection_message));
				// Deletion is keyed by the collection record id rather than infoId, along with the
				// site id loaded in getData.
				String url = buildUrl(Constants.URL.DEL_COLLECT_URL, "sid=" + siteId
						+ "&id=" + id);
				System.out.println(url);
				HttpTask task = new HttpTask(url, null, new RemoveHandler());
				task.start();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setTitle("请选择操作").create();
		ad.setCanceledOnTouchOutside(true);
		ad.show();

	}

	/**
	 * The handler is created on the UI thread in getData, so the reply is handled there and can
	 * update views. A null msg.obj means no reply was obtained.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource == null) {
					if (progress != null)
						progress.dismiss();
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					// If the reply has no collection list, aList becomes null and the empty-state
					// layout below is shown.
					aList = (ArrayList<CollectInfo>) response.getCollectList();
					//如果收藏列表为空，显示无收藏页面
					if(aList==null)
						nullCollection();
					else{
						myAdapter=new TabCollectionGridViewAdapter(aList,TabCollectionActivity.this);
//						设置适配器
						gridView.setAdapter(myAdapter);
					}
					System.err.println(resource);
					System.err.println(response.getCode());
					if (progress.isShowing())
						progress.dismiss();
				}
			} catch (Exception e) {
				// A parse or cast failure ends up here and shows the same toast as a missing
				// reply.
				e.printStackTrace();
				progress.dismiss();
				showToast("网络状态不佳，请重试");
				System.out.println();
			}
		}

	}

	private void nullCollection() {
		gridView.setVisibility(View.GONE);
		nullCollectionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.no_collect_gohome:
			Intent mIntent = new Intent(this,TabHomeActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * The item leaves the list only on code 1; any other code or an exception just shows the
	 * failure string.
	 */
	class RemoveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				if (resource == null) {
					if (progress != null)
						progress.dismiss();
					showToast("网络状态不佳，请重试");
				} else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class,
							resource);
					if (progress.isShowing())
						progress.dismiss();
//					删除成功则删除list中的元素并更新UI
					if(response.getCode()==1){
						showToast(getString(R.string.collection_delect_success));
						// Removes by index, e.g. a long press at position 2 drops the third item;
						// notifyDataSetChanged then redraws the grid from the same list.
						aList.remove(removePosition);
						myAdapter.notifyDataSetChanged();
					}else{
						showToast(getString(R.string.collection_delect_faile));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				if (progress != null)
					progress.dismiss();
				showToast(getString(R.string.collection_delect_faile));
			}
		}

	}
}
