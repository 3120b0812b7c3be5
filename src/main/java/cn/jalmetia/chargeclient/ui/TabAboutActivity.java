package cn.jalmetia.chargeclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.ClientInfo;
import cn.jalmetia.chargeclient.bean.Config;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class TabAboutActivity extends BaseActivity implements OnClickListener
{
	private Button phone;
	private TextView txtNum;
	private TextView aboutIntro;
	/**
	 * Trimmed phone number saved by initeView and read by onClick to build the dial URI.
	 */
	private String telNum;
	private TextView aboutCopyright;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_about);
		ManageActivity.getInstance().addActivity(this);
		initeView();
	}

	/**
	 * 初始化View及相关变量
	 */
	private void initeView()
	{
		this.setCurrentTitle(getString(R.string.about_us));
		phone =  (Button) findViewById(R.id.about_btn);
		aboutIntro =  (TextView) findViewById(R.id.about_intro);
		aboutCopyright =  (TextView) findViewById(R.id.about_copyright);

		JalmetiaApplication application=(JalmetiaApplication)this.getApplication();
		Config config=application.getConfig();
		ClientInfo clientInfo=config.getClientInfo();
		aboutIntro.setText(clientInfo.getAboutUs().trim());
		phone.setText(clientInfo.getPhone().trim());
		telNum=clientInfo.getPhone().trim();
		phone.setOnClickListener(this);
		aboutCopyright.setText(clientInfo.getCopyright().trim());
	}

	@Override
	public void onClick(View v)
	{
		StringBuffer buffer=new StringBuffer("tel:");
		for (int i = 0; i < telNum.length(); i++)
		{
			// Only ASCII digits are kept, so "400-123 456" becomes "tel:400123456", and a '+'
			// prefix is dropped too.
			if(telNum.charAt(i)<='9'&&telNum.charAt(i)>='0')
			buffer.append(telNum.charAt(i));
		}
		// ACTION_CALL asks Android to place the call directly instead of opening the dialer.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse(buffer.toString()));
		startActivity(intent);
	}

}
