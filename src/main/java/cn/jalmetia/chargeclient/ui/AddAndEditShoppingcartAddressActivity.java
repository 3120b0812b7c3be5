/*
 * Shows a delivery-address form that either adds a new address or edits an existing one. The
 * "address" intent extra picks the mode: 2 means create, and any other value means edit, with a
 * Goods read from the "goods" extra. initData fills the province spinner from lookup tables held
 * by the application, and each province selection rebuilds the city spinner. onClick validates the
 * fields, shows a progress dialog, builds an XML body and starts an HttpTask tagged with request
 * code 1–4. TaskHandler then parses the reply, dismisses the dialog and reports the outcome for
 * that code.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.Goods;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ManageActivity;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.widget.MyTextEditHView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AddAndEditShoppingcartAddressActivity extends BaseActivity
		implements View.OnClickListener {

	MyTextEditHView nameTextView;
	MyTextEditHView phoneTextView;
	MyTextEditHView zipTextView;
	Spinner proviceSpiner;
	Spinner citySpiner;
	EditText addressDedail;
	Button addressSubmit;
	Button addressIsdefaultSubmit;
	private Animation shake;
	private ProgressDialog progressDialog;
	RadioGroup radioGroup;
	ArrayList<String> addressList = new ArrayList<String>();
	ArrayList<RadioButton> arrayListRadioButtons = new ArrayList<RadioButton>();
	/**
	 * Maps a province name to its list of city names, taken from the application; the first entry
	 * of each list is never shown.
	 */
	private HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();
	private ArrayList<String> pros = new ArrayList<String>();
	private HashMap<String, Integer> proCityBean = new HashMap<String, Integer>();
	private SharedPreferences sp;

	private String proName;
	private int proId;
	private int cityId;
	private Goods mGoods;

	/**
	 * Value of the "address" extra; 2 selects create mode, and every other value, including the
	 * default 0 when the extra is missing, selects edit mode.
	 */
	int intentTag = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_and_edit_order_settlement_address);
		ManageActivity.getInstance().addActivity(this);
		Intent mIntent = getIntent();
		intentTag = mIntent.getIntExtra("address", 0);

		Log.e("tag", intentTag + "");
		initeView();
		if (intentTag == 2) { // 新建
			setCurrentTitle("添加地址");
			addressIsdefaultSubmit = (Button) findViewById(R.id.order_address_isdefault_submit);
			addressIsdefaultSubmit.setVisibility(View.VISIBLE);
			addressIsdefaultSubmit.setOnClickListener(this);

		} else { // 编辑
			// In edit mode mGoods must be non-null, because both submitting and the "set default"
			// button read mGoods.getId().
			mGoods = (Goods) mIntent.getSerializableExtra("goods");
			setCurrentTitle("修改地址");
			setOnRightBtnClickListener();
		}
		// Runs after the mode branch so that mGoods is already set when the fields are prefilled.
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		finish();
	}

	private void initeView() {
		nameTextView = (MyTextEditHView) findViewById(R.id.order_user_name);
		phoneTextView = (MyTextEditHView) findViewById(R.id.order_user_phone);
		zipTextView = (MyTextEditHView) findViewById(R.id.order_user_zip);
		proviceSpiner = (Spinner) findViewById(R.id.spiner_provice);
		citySpiner = (Spinner) findViewById(R.id.spiner_city);
		addressDedail = (EditText) findViewById(R.id.order_user_address_detail);
		addressSubmit = (Button) findViewById(R.id.order_address_submit);
		addressSubmit.setOnClickListener(this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		setOnLeftBtnClickListener();
	}

	private void initData() {
		sp = PrefHelper.getPreference(this);
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		data = application.getData();
		Log.i("lzj", "data------>" + data.size());
		pros = application.getPros();
		proCityBean = application.getProCityBean();
		Object[] allNames = pros.toArray();
		// Drops the first element of pros, so adapter position equals pros index minus one; e.g.
		// pros [x, A, B] shows [A, B]. pros must hold at least one entry, or the array size would
		// be negative.
		Object[] array = new Object[allNames.length - 1];
		for (int i = 1; i < allNames.length; i++) {
			array[i - 1] = allNames[i];
		}
		ArrayAdapter<Object> provinceAdapter = new ArrayAdapter<Object>(this,
				R.layout.spinner_text, array);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		proviceSpiner.setAdapter(provinceAdapter);
		// Preselects the province saved under ORDERUSER_PROVICE; a match at pros index i sits at
		// adapter position i − 1 because of the dropped first entry.
		for (int i = 0; i < pros.size(); i++) {
			if (sp.getString(Constants.ORDERUSER.ORDERUSER_PROVICE, "").equals(pros.get(i))) {
				proviceSpiner.setSelection(i - 1);
			}
		}
		proviceSpiner
				.setOnItemSelectedListener(new SpinerOnItemSelectedListener());
		if (mGoods != null) {
			nameTextView.setEditText(mGoods.getName());
			phoneTextView.setEditText(mGoods.getPhone());
			zipTextView.setEditText(mGoods.getPostalCode());
			addressDedail.setText(mGoods.getAddress());
		}
	}

	/**
	 * Looks up the chosen province's city list in data, drops its first entry the same way as the
	 * province list, and preselects the saved city with the same minus-one offset. Every shown
	 * province must have a list in data, since data.get(proName) is dereferenced directly.
	 */
	public class SpinerOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			proName = (String) parent.getItemAtPosition(position);
			Object[] allNames = data.get(proName).toArray();
			Object[] array = new Object[allNames.length - 1];
			for (int i = 1; i < allNames.length; i++) {
				array[i - 1] = allNames[i];
			}
			ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(
					AddAndEditShoppingcartAddressActivity.this,
					R.layout.spinner_text, array);
			cityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			citySpiner.setAdapter(cityAdapter);
			for (int i = 0; i < data.get(proName).size(); i++) {
				if (sp.getString(Constants.ORDERUSER.ORDERUSER_CITY, "").equals(
						data.get(proName).get(i))) {
					citySpiner.setSelection(i - 1);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Shared by both submit buttons. The checks run in order: name not blank, phone accepted by
	 * isMobileNO, address not blank, zip not blank. The first failure shows a toast, shakes that
	 * field and returns without sending anything.
	 */
	@Override
	public void onClick(View v) {
		String name = nameTextView.getEditText().toString();
		if (name == null || "".equals(name.trim())) {
			showToast("请填写会员名称");
			nameTextView.startAnimation(shake);
			return;
		}
		String contactNumStr = phoneTextView.getEditText().toString();
		if (!isMobileNO(contactNumStr)) {
			showToast("请填写正确的电话号码");
			phoneTextView.startAnimation(shake);
			return;
		}
		if (contactNumStr == null || "".equals(contactNumStr.trim())) {
			showToast("请填写电话号码");
			phoneTextView.startAnimation(shake);
			return;
		}
		String addr = addressDedail.getText().toString();
		if (addr == null || "".equals(addr.trim())) {
			showToast("请填写地址");
			addressDedail.startAnimation(shake);
			return;
		}
		String zip = zipTextView.getEditText().toString();
		if (zip == null || "".equals(zip.trim())) {
			showToast("请填写邮编");
			zipTextView.startAnimation(shake);
			return;
		}
		String title = "";
		String message = "";
		if(intentTag == 2){
			title = "保存";message= "正在保存，请稍等";
		}else{
			title = "修改";message = "正在保存修改，请稍等";
		}
		// The dialog opens before the request is dispatched, so closing it is left to TaskHandler,
		// on both success and failure.
		progressDialog = ProgressDialog.show(this, title, message);
		int id = v.getId();
		switch (id) {
		// Save-as-default button, made visible only in create mode: posts to ADD_ADDRESS_URL with
		// isDefault "1" and request code 4.
		case R.id.order_address_isdefault_submit:
			// 必定是新建
			StringBuffer buffer2 = new StringBuffer();
			// The user id travels in the URL query as memUserId; the address fields go in the XML
			// body built by buildXML under the name "goods".
			buffer2 = buffer2.append("memUserId="
					+ PrefHelper.getUserId(this));
			ArrayList<Paramater> params2 = new ArrayList<Paramater>();
			Paramater namePara2 = new Paramater("name", name);
			Paramater addressPara2 = new Paramater("address", addr);
			Paramater phonePara2 = new Paramater("phone", contactNumStr);
			Paramater postalCodePara2 = new Paramater("postalCode", zip);
			Paramater isDefaultCodePara2 = new Paramater("isDefault", "1");
			params2.add(namePara2);
			params2.add(addressPara2);
			params2.add(phonePara2);
			params2.add(postalCodePara2);
			params2.add(isDefaultCodePara2);
			String paramXml2 = JalmetiaUtils.getInstance(this)
					.buildXML("goods", params2);
			// 收货人信息
			new HttpTask(JalmetiaUtils.getInstance(this).buildUrl(
					Constants.URL.ADD_ADDRESS_URL, buffer2.toString()),
					paramXml2, new TaskHandler(), 4).start();
			break;
		// Plain submit: in create mode it adds with isDefault "0" and code 1; in edit mode it
		// sends the id plus the fields to UPDATE_ADDRESS_URL with code 2 and no isDefault.
		case R.id.order_address_submit:
			if (intentTag == 2) {
				// 必定是新建
				StringBuffer buffer = new StringBuffer();
				buffer = buffer.append("memUserId="
						+ PrefHelper.getUserId(this));
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				Paramater namePara = new Paramater("name", name);
				Paramater addressPara = new Paramater("address", addr);
				Paramater phonePara = new Paramater("phone", contactNumStr);
				Paramater postalCodePara = new Paramater("postalCode", zip);
				Paramater isDefaultCodePara = new Paramater("isDefault", "0");
				params.add(namePara);
				params.add(addressPara);
				params.add(phonePara);
				params.add(postalCodePara);
				params.add(isDefaultCodePara);
				String paramXml = JalmetiaUtils.getInstance(this)
						.buildXML("goods", params);
				// 收货人信息
				new HttpTask(JalmetiaUtils.getInstance(this).buildUrl(
						Constants.URL.ADD_ADDRESS_URL, buffer.toString()),
						paramXml, new TaskHandler(), 1).start();

			} else {
				// 由编辑而来

				StringBuffer buffer = new StringBuffer();
				buffer = buffer.append("memUserId="
						+ PrefHelper.getUserId(this));
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				// The server identifies the record to update by the id of the Goods passed in by
				// the caller.
				Paramater idPara = new Paramater("id", mGoods.getId());
				Paramater namePara = new Paramater("name", name);
				Paramater addressPara = new Paramater("address", addr);
				Paramater phonePara = new Paramater("phone", contactNumStr);
				Paramater postalCodePara = new Paramater("postalCode", zip);
				params.add(idPara);
				params.add(namePara);
				params.add(addressPara);
				params.add(phonePara);
				params.add(postalCodePara);
				String paramXml = JalmetiaUtils.getInstance(this)
						.buildXML("goods", params);
				new HttpTask(JalmetiaUtils.getInstance(this).buildUrl(
						Constants.URL.UPDATE_ADDRESS_URL, buffer.toString()),
						paramXml, new TaskHandler(), 2).start();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Left title button closes the screen without sending anything.
	 */
	public void setOnLeftBtnClickListener() {
		Button addButton = (Button) findViewById(R.id.title_bar_left);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddAndEditShoppingcartAddressActivity.this.finish();
			}
		});
	}

	/**
	 * Right title button, labelled "set default" and shown only in edit mode: it sends only the
	 * address id to SETDEFAULT_ADDRESS_URL with code 3.
	 */
	public void setOnRightBtnClickListener() {
		Button addButton = (Button) findViewById(R.id.title_bar_right);
		addButton.setText("设为默认");
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer buffer = new StringBuffer();
				buffer = buffer.append("memUserId="
						+ PrefHelper.getUserId(AddAndEditShoppingcartAddressActivity.this));
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				Paramater idPara = new Paramater("id", mGoods.getId());
				params.add(idPara);
				String paramXml = JalmetiaUtils.getInstance(
						AddAndEditShoppingcartAddressActivity.this).buildXML(
						"goods", params);
				new HttpTask(JalmetiaUtils
						.getInstance(
								AddAndEditShoppingcartAddressActivity.this)
						.buildUrl(Constants.URL.SETDEFAULT_ADDRESS_URL,
								buffer.toString()), paramXml, new TaskHandler(), 3)
						.start();
				// The dialog is assigned after the task starts. The reply is delivered through a
				// Handler created on the main thread, so it cannot be handled before this click
				// returns and progressDialog is set.
				progressDialog = ProgressDialog.show(AddAndEditShoppingcartAddressActivity.this, "设置默认", "正在设置默认地址...");
			}
		});
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 13 plus any digit, 15 plus any digit but 4, or 18 plus a character from [0,5-9],
		// then exactly eight digits, with the whole string anchored; e.g. 13812345678 matches and
		// 15412345678 does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * msg.what carries the request code given to HttpTask, and msg.obj the reply body as a string.
	 * A null body closes the dialog and shows the network toast. Otherwise the body is read as a
	 * Response, where code 1 means success. Codes 1, 2 and 4 close the screen on success, while
	 * code 3 stays open.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				// The body is parsed before any branch runs, so malformed XML goes straight to the
				// catch block, which also closes the dialog and shows the network toast.
				Response response = resource == null ? null : serializer.read(Response.class, resource);

				if (resource == null) {
					progressDialog.dismiss();
					Toast.makeText(AddAndEditShoppingcartAddressActivity.this,
							"网络状态不佳稍后再试", 1000).show();
					return;
				} else {
					Log.i("tag", "msg.what------->" + msg.what);
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					switch (msg.what) {
					case 1:
						/** 新建 **/
						if (response.getCode() == 1) {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"添加成功", 1000).show();
							AddAndEditShoppingcartAddressActivity.this.finish();
						} else {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"信息填写有误", 1000).show();
						}
						break;
					case 2:
						/** 修改 **/
						if (response.getCode() == 1) {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"修改成功", 1000).show();
							AddAndEditShoppingcartAddressActivity.this.finish();
						} else {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"信息有误", 1000).show();
						}
						break;
					case 3:
						/** 默认 **/
						if (response.getCode() == 1) {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"设置成功", 1000).show();
						} else {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"信息有误", 1000).show();
						}
						break;
					case 4:
						/** 默认并保存 **/
						if (response.getCode() == 1) {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"保存并设置成功", 1000).show();
							AddAndEditShoppingcartAddressActivity.this.finish();
						} else {
							Toast.makeText(
									AddAndEditShoppingcartAddressActivity.this,
									"信息有误", 1000).show();
						}
						break;
					default:
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				showToast("网络状态不佳稍后再试");
			}
		}
	}

}
