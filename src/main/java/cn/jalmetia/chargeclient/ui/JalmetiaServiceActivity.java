/*
 * Offers two searches, each an input box paired with an image button, and a tap opens
 * WebViewActivity with extras describing what to load. The first button sends a ready-built portal
 * search URL, while the second sends the raw keyword and a search type instead of a URL.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class JalmetiaServiceActivity extends BaseActivity {
	
	//searchBar1是移联搜索，searchBar2是百度搜索
	private EditText editText1;
	/**
	 * Holds the keyword for the search started by searchBar2.
	 */
	private EditText editText2;

	private ImageView searchBar1;
	private ImageView searchBar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalmetia_service);
		
		ManageActivity.getInstance().addActivity(this);
		
		initView();
	}

	private void initView() {
		setCurrentTitle("移联服务");
		
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		
		searchBar1 = (ImageView) findViewById(R.id.searchBar1);
		searchBar2 = (ImageView) findViewById(R.id.searchBar2);
		//移联搜索
		searchBar1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JalmetiaServiceActivity.this,WebViewActivity.class);
				intent.putExtra(Constants.ACCESS_TYPE, Constants.URL_ACCESS);
				// Uri.encode percent-escapes the text so spaces or Chinese characters cannot break
				// the query string; an empty box still yields a URL whose query ends in "wd=".
				intent.putExtra("webUrl", "http://wap.portal.example/search.action?wd="+Uri.encode(editText1.getText().toString()));
				startActivity(intent);
			}
		});
		//百度搜索
		searchBar2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JalmetiaServiceActivity.this, WebViewActivity.class);
				// Unlike the portal search, no URL is built here: KEYWORD_ACCESS is the access
				// type and the text goes unencoded into searchkey, with "baidu" as searchType.
				intent.putExtra(Constants.ACCESS_TYPE, Constants.KEYWORD_ACCESS);
				intent.putExtra("searchType", "baidu");
				// Concatenating with "" turns the Editable into a String; the text is not trimmed.
				intent.putExtra("searchkey", ""+editText2.getText());
				startActivity(intent);
			}
		});
	}

}
