/*
 * Shows the gift the user chose and the delivery details of the selected goods entry, both taken
 * from the launching intent, and sends a claim request when the submit button is pressed. onCreate
 * binds the views in initView, then fills them in initData, so both extras must be present before
 * any click is handled. onClick either opens the gift detail screen or builds a four-parameter XML
 * request run on an HttpTask. The reply arrives on TaskHandler, which closes the progress dialog
 * and maps the server code to a toast.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ReceiveGiftActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView gifttxt;
	private TextView giftTitle;
	private TextView giftAddress;
	private LinearLayout giftBlock;
	ImageView giftImage;
	/**
	 * Gift from the "checkedgift" extra; its points choose the wording and the expensePoints
	 * value, and its id is both the detail-screen key and freeProductId.
	 */
	Gifts gift;
	private ImageLoader loader;
	private DisplayImageOptions options;
	Button submitGiftbt;
	/**
	 * Goods entry from the "checkedGoods" extra; supplies the address line and the goodsId
	 * parameter.
	 */
	Goods checkedGoods=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_gift);
		ManageActivity.getInstance().addActivity(this);
		setCurrentTitle("提交申请");
		initView();
		initData();
	}

	private void initView() {
		giftBlock = (LinearLayout) findViewById(R.id.gift_block);
		gifttxt = (TextView) findViewById(R.id.gift_txt);
		giftTitle = (TextView) findViewById(R.id.submit_gift_title);
		giftAddress = (TextView) findViewById(R.id.receive_gift_address);
		giftImage = (ImageView) findViewById(R.id.submit_gift_img);
		submitGiftbt = (Button) findViewById(R.id.submit_gift_bt);
		submitGiftbt.setOnClickListener(this);
		giftBlock.setOnClickListener(this);
	}

	private void initData() {
		Intent mIntent = getIntent();
		gift = (Gifts) mIntent.getSerializableExtra("checkedgift");
		checkedGoods=(Goods) mIntent.getSerializableExtra("checkedGoods");
		// A positive point cost is shown as an exchange for points, zero or less as a free claim,
		// e.g. 50 points gives the exchange wording and 0 the free wording.
		if (gift.getPoints() > 0) {
			gifttxt.setText("您申请兑换的商品是：");
		} else {
			gifttxt.setText("您申请免费领取的商品是：");
		}

		if (gift.getProductName() != null) {
			giftTitle.setText(gift.getProductName());
		}
		// Joins address, name, phone and postal code with ", ", trimming only the postal code,
		// e.g. parts A, B, C, D give "A, B, C, D".
		String addr=new StringBuilder().append(checkedGoods.getAddress()).append(", ").append(checkedGoods.getName()).append(", ")
				.append(checkedGoods.getPhone()).append(", ").append(checkedGoods.getPostalCode().trim()).toString();
		giftAddress.setText(addr);
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.model_banner)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.model_banner)
				// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory().cacheOnDisc().build(); // 设置下载的图片是否缓存在SD卡中
		
		// Without a head image path the image view keeps its layout content; otherwise the image
		// is loaded with stub and empty-URI fallbacks and memory and disc caching.
		if (gift.getHeadImg() != null) {
			// 去掉图片路径的前8个字符后拼到图片服务器地址上
			String uri = "http://imgs.giftshop.example"
					+ gift.getHeadImg().substring(8);
			loader.displayImage(uri, giftImage, options);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.gift_block:
			Intent i=new Intent(this,GiftDetailActivity.class);
			// The detail screen is keyed only by the gift id, under "infoId".
			i.putExtra("infoId", gift.getId());
			startActivity(i);
			break;
		case R.id.submit_gift_bt:
			// 得到memberuser的id
			String memberUserId = PrefHelper.getUserId(ReceiveGiftActivity.this);

			// 提示窗口
			buildProgrssDialog("提交赠品", "正在努力提交，请稍候...");

			// The four parameters go into the request in the order they are added; points are sent
			// as decimal text, e.g. 50 becomes "50".
			ArrayList<Paramater> params = new ArrayList<Paramater>();
			Paramater freeProductIdPara = new Paramater("freeProductId",
					gift.getId());
			Paramater memberUserIdPara = new Paramater("memUserId",
					memberUserId);
			Paramater expensePointsPara = new Paramater("expensePoints", gift
					.getPoints() + "");

			Paramater goodsIdPara = new Paramater("goodsId", checkedGoods.getId());
			params.add(freeProductIdPara);
			params.add(memberUserIdPara);
			params.add(expensePointsPara);
			params.add(goodsIdPara);
			String paramXml = buildXML("freeUser", params);
			// The trailing 1 matches the msg.what value the handler requires before it acts on a
			// parsed reply.
			new HttpTask(buildUrl(Constants.URL.GIFT_SUBMIT_URL, null), paramXml, new TaskHandler(), 1)
					.start();
			break;
		}

	}

	public class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			// A null body is treated as a network failure: the dialog closes and the user is asked
			// to retry.
			if (resource == null) {
				progress.dismiss();
				showToast("网络状态不佳，请重试");
			} else {
				Serializer serializer = new Persister();
				try {
					Response response = serializer.read(Response.class,
							resource);
					// A parsed reply with any other what value is otherwise ignored and leaves the
					// progress dialog open.
					if (msg.what == 1) {
						progress.dismiss();
						int code = response.getCode();
						// After any parsed reply, success or negative code, the button is greyed
						// and made unclickable, so the claim is not sent again from this screen.
						submitGiftbt.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.submit_unclick_btn_bg));
						submitGiftbt.setClickable(false);

						// Each listed negative code maps to one fixed message; codes not listed
						// show nothing.
						switch (code) {
						case -2:
							Toast.makeText(ReceiveGiftActivity.this, "赠品已领取，不能再次领取", 1000)
									.show();
							break;
						case -3:
							Toast.makeText(ReceiveGiftActivity.this, "赠品已删除", 1000)
									.show();
							break;
						case -4:
							Toast.makeText(ReceiveGiftActivity.this, "赠品已过期", 1000)
									.show();
							break;
						case -5:
							Toast.makeText(ReceiveGiftActivity.this, "赠品消耗积分不匹配", 1000)
									.show();
							break;
						case -6:
							Toast.makeText(ReceiveGiftActivity.this, "赠品数量不足", 1000)
									.show();
							break;
						case -7:
							Toast.makeText(ReceiveGiftActivity.this, "会员积分不足", 1000)
									.show();
							break;
						case 1:
							// For a points exchange the reply's msg field is shown as the
							// remaining balance, e.g. cost 50 and msg "120" reads as 50 spent and
							// 120 left.
							if (gift.getPoints() > 0) {
								Toast.makeText(ReceiveGiftActivity.this,
										"您的申请已提交，请等待发货!" + "此次消费积分"
												+ gift.getPoints() + "个，您还有积分"
												+ response.getMsg() + "个！",
										1000).show();
							} else {
								Toast.makeText(ReceiveGiftActivity.this,
										"您的申请已提交，请等待发货!", 1000).show();
							}
							
							break;

						default:
							break;

						}
					}

				} catch (Exception e) {
					// A parse failure is reported to the user the same way as a missing body.
					e.printStackTrace();
					progress.dismiss();
					showToast("网络状态不佳，请重试");
				}
			}

		}
	}

}
