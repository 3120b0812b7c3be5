/*
 * Opens the grid details layout and shows the integer gridCase extra from the launching intent as
 * a toast, or -1 when the extra is absent.
 */
package cn.jalmetia.chargeclient.ui;

import android.os.Bundle;
import android.widget.Toast;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.utils.ManageActivity;

public class GridDetailActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.togird_details);
		ManageActivity.getInstance().addActivity(this);
		int gridCase = this.getIntent().getIntExtra("gridCase",-1);
		Toast.makeText(this, gridCase+"", Toast.LENGTH_SHORT).show();
		
	}

}
