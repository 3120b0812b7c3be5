/*
 * Points page with two lists fed by one Handler. Request 12 fills the point-log list and the
 * total-points header; request 13 fetches a page of free users. Each page response is shown at
 * most nine entries at a time: the first nine are appended to freeUsers, and the rest wait in
 * tmpFreeUsers. Scrolling to the end then appends the waiting entries without a request, and only
 * once tmpFreeUsers is empty does the next page get requested, with currentPage tracking which
 * page that is.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.chargeclient.adapter.FreeUserAdapter;
import cn.jalmetia.chargeclient.adapter.PointLogAdapter;
import cn.jalmetia.chargeclient.bean.FreeUser;
import cn.jalmetia.chargeclient.bean.PointLog;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.LogZt;
import cn.jalmetia.chargeclient.utils.ManageActivity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @ClassName: PointsActivity
 * @Description: 积分列表页面
 */
public class PointsActivity extends BaseActivity {
	/**
	 * score_adds lists point-log entries; score_historys lists free users, with layout_score as
	 * its header row.
	 */
	private ListView score_adds, score_historys;
	private TextView total_score,score_rule;
	private String userid;
	private RelativeLayout activity_score_layout;
	private LinearLayout layout_score;
	private List<PointLog> pointLogs;
	/**
	 * freeUsers is the adapter's backing list and is only appended to in place, so
	 * notifyDataSetChanged shows new rows; tmpFreeUsers holds the latest page response.
	 */
	private List<FreeUser> freeUsers = new ArrayList<FreeUser>();
	private List<FreeUser> tmpFreeUsers = new ArrayList<FreeUser>();

	/**
	 * Starts at 1 and is incremented after every request-13 response; page 1 is where the adapter
	 * is created.
	 */
	private int currentPage = 1;
	private PointLogAdapter pointLogAdapter;
	private FreeUserAdapter freeUserAdapter;
	/**
	 * Page total from the server, compared against the last visible list position.
	 */
	private int totalCount;
	private int totalItems;
	private int itemNum;
	private int freeuser_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle(getString(R.string.score_title));

		total_score = (TextView) findViewById(R.id.score_layout_text2);

		score_adds = (ListView) findViewById(R.id.list_score_add);
		score_historys = (ListView) findViewById(R.id.list_score_history);

		activity_score_layout = (RelativeLayout) findViewById(R.id.activity_score_layout);
		layout_score = (LinearLayout) findViewById(R.id.score_layout);
		score_rule = (TextView) findViewById(R.id.score_rule);
		// layout_score is detached from its parent and given AbsListView params so it can be added
		// as a ListView header and scroll with the list.
		activity_score_layout.removeView(layout_score);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		layout_score.setLayoutParams(params);

		// The header takes position 0, so the last free user sits at position freeUsers.size();
		// the scroll check relies on this. The header is added here, before setAdapter is called
		// in the handler.
		score_historys.addHeaderView(layout_score);
		userid = getIntent().getStringExtra("userid");
		buildProgrssDialog(
				"请稍候", "加载中。。。");
		// Both requests start together; only the request-13 path dismisses the dialog.
		requestPointLogs();
		requestFreeUsers();
		setOnLeftBtnClickListener();

		score_historys.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Example: header plus 9 users gives last visible position 9, which equals size 9,
				// so more are loaded.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& score_historys.getLastVisiblePosition() == freeUsers
								.size()) {
					// Example: total 20 with 9 shown loads more; once 20 are shown, position 20 is
					// not below 20, so the toast appears.
					if (score_historys.getLastVisiblePosition() < totalCount) {
						buildProgrssDialog("请稍候",
								"加载中。。。");
						requestFreeUsers();
					} else {
						showToast("没有更多数据了");
					}
					LogZt.log("last="
							+ score_historys.getLastVisiblePosition()
							+ ",size=" + freeUsers.size() + ",total="
							+ totalCount);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		//积分说明跳转
		score_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PointsActivity.this, HelperActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Created as a field on the UI thread and shared by both requests; the body is parsed before
	 * the switch, so a parse failure in either request reaches the catch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				switch (msg.what) {
				// 获取积分纪录
				case 12:
					if (pointLogs == null)
						pointLogs = new ArrayList<PointLog>();

					// The response list replaces the earlier value; a null list becomes empty so
					// the adapter always receives a list.
					pointLogs = response.getPointLogs();
					if (pointLogs == null) {
						pointLogs = new ArrayList<PointLog>();
					}
					pointLogAdapter = new PointLogAdapter(PointsActivity.this,
							pointLogs);
					score_adds.setAdapter(pointLogAdapter);
					// 设置积分
					int points = response.getMember().getPoints();
					// Example: 35 points gives "35个" of length 3; "35" (indices 0 to 1) is red at
					// 20dip and the last character is black.
					SpannableString score = new SpannableString(points + "个");
					score.setSpan(new ForegroundColorSpan(Color.RED), 0,
							score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					score.setSpan(new AbsoluteSizeSpan(20, true), 0,
							score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					score.setSpan(new ForegroundColorSpan(Color.BLACK),
							score.length() - 1, score.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					total_score
							.setText(score);
					break;
				// 获取推广信息
				case 13:
					if (progress != null && progress.isShowing())
						progress.dismiss();
					totalCount = response.getPage().getTotal();
					tmpFreeUsers = response.getFreeUsers();
					if (tmpFreeUsers == null)
						tmpFreeUsers = new ArrayList<FreeUser>();
					// Caps the immediate append at nine, e.g. 15 received means 9 added now and 6
					// kept in tmpFreeUsers.
					int shownCount = 9;
					if (tmpFreeUsers.size() < 9)
						shownCount = tmpFreeUsers.size();
					LogZt.log("size=" + shownCount);
					for (int i = 0; i < shownCount; i++) {
						freeUsers.add(tmpFreeUsers.get(i));
					}
					// The first page binds a new adapter to freeUsers; later pages only notify it
					// of the appended rows.
					if (currentPage == 1) {
						freeUserAdapter = new FreeUserAdapter(
								PointsActivity.this, freeUsers);
						score_historys.setAdapter(freeUserAdapter);
					} else
						freeUserAdapter.notifyDataSetChanged();
					currentPage++;
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (progress != null && progress.isShowing())
					progress.dismiss();
				showToast("网络状态不佳，请重试");
			}
		}
	};

	/**
	 * 请求加积分列表
	 */
	private void requestPointLogs() {
		String params = "memUserId=" + userid;
		new HttpTask(buildUrl(Constants.URL.POINTS_POINTLOG, params), null,
				handler, 12).start();
	}

	/**
	 * 请求推广明细
	 */
	private void requestFreeUsers() {
		// tmpFreeUsers still holds the last page after case 13, so this branch runs on the next
		// call: it appends items from index 9 on (none if the page had nine or fewer), then
		// empties the list so the following call requests the next page.
		if (tmpFreeUsers.size() == 0) {
			String param = "memUserId=" + userid + "&page=" + currentPage;
			new HttpTask(buildUrl(Constants.URL.POINTS_FREEUSER, param), null,
					handler, 13).start();
		} else {
			// 先显示上次请求中剩余的数据
			if (progress != null && progress.isShowing())
				progress.dismiss();
			for (int i = 9; i < tmpFreeUsers.size(); i++) {
				freeUsers.add(tmpFreeUsers.get(i));
			}

			freeUserAdapter.notifyDataSetChanged();
			// removeAll with the list itself empties it in place, sending the next call to the
			// network.
			tmpFreeUsers.removeAll(tmpFreeUsers);
			LogZt.log("freeusers后半段");
		}

	}

	/**
	 * Shows the left title-bar button and makes it close this page.
	 */
	public void setOnLeftBtnClickListener() {
		Button addButton = (Button) findViewById(R.id.title_bar_left);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
