/*
 * Gives a search screen with one button that either cancels or searches, depending on whether the
 * text box is empty. A search opens WebViewActivity with a fixed search URL plus the URL-encoded
 * query. Cancel simply closes the screen. Enter is swallowed in the box, so the button is the only
 * way to start a search.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ManageActivity;

/**
  * @类描述：UrlSearchActivity(搜索栏目)
  */
public class UrlSearchActivity extends BaseActivity {

	Button urlbtn;

	AutoCompleteTextView autoTextView;

	/** 输入搜索栏目的监听器 */
	private TextWatcher mUrlTextWatcher;

	/** 获取ListView */
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url);
		ManageActivity.getInstance().addActivity(this);
		buildComponents();
		// The text watcher installed in buildComponents writes to urlbtn, so it relies on this
		// assignment happening before any text is typed.
		urlbtn = (Button) findViewById(R.id.url_gobtn);
		urlbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The label set by the text watcher picks the action; an empty box shows "取消" and
				// closes the screen.
				if ("取消".equals(urlbtn.getText().toString().trim())) {
					finish();
				} else {
					intent.putExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
					intent.putExtra("webUrl", "http://wap.portal.example/search.action?wd="
							+ Uri.encode(autoTextView.getText().toString()));
					intent.setClass(UrlSearchActivity.this, WebViewActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void buildComponents() {
		autoTextView = (AutoCompleteTextView) findViewById(R.id.autoTextView);
		autoTextView.setThreshold(1);
		autoTextView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consume the enter key
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		mUrlTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing the first character turns the button into "前往"; deleting the last one
				// turns it back into "取消".
				if (s.length() > 0) {
					urlbtn.setText("前往");
				} else {
					urlbtn.setText("取消");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		autoTextView.addTextChangedListener(mUrlTextWatcher);

		autoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Selecting all text on focus lets the next keystroke replace the previous
					// query.
					autoTextView.setSelection(0, autoTextView.getText().length());
				}
			}
		});
		// Add padding between the search box text and its compound drawables
		autoTextView.setCompoundDrawablePadding(5);
	}

	class ViewCache {
		ImageView titleImage;
		TextView titleTV;
		TextView content;
	}
}
