/*
 * Shows the settle-accounts screen, registers it with the shared ManageActivity instance, and
 * binds the settle button from that layout to a click listener.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class SettleAccountsActivity extends Activity {
	private Button mButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_accounts);
		// Registration follows setContentView, so the activity is tracked by the ManageActivity
		// singleton once its layout exists.
		ManageActivity.getInstance().addActivity(this);
		mButton = (Button) findViewById(R.id.goto_settle_accounts);
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}
}
