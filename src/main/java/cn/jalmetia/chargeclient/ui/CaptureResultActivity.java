/*
 * Shows the content decoded from a scanned code, which arrives as intent extras, and lets the user
 * open it as a web page or close the screen. onCreate inflates the layout, registers the activity
 * with ManageActivity, then calls init. init binds the views and buttons before initScanResult
 * reads the extras, so the views exist when their text is set. Content containing a dot is treated
 * as a web address; for any other content the visit button is hidden.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.ManageActivity;

/**
 * 二维码扫描后的结果界面
 * 
 */
public class CaptureResultActivity extends Activity implements
        View.OnClickListener {

	private static final String TAG = "CaptureResultActivity";
    private Intent intent;
    private TextView result;
    private TextView captureResultTitle;
    private TextView resultTitle;
    private Button submitBtn,cancelBtn;
    private String barType;   //扫描类型
    private String scanResultContent;   //扫描返回的结果

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_result);
    	ManageActivity.getInstance().addActivity(this);
        init();
    }

    /**
     * Method Name:   init
     * Description: 初始化
     */
    public void init(){
        captureResultTitle=(TextView)findViewById(R.id.scan_title);
        captureResultTitle.setText("二维码拍摄成功");

        resultTitle=(TextView)findViewById(R.id.scan_detail_input);
        submitBtn=(Button)findViewById(R.id.submitBtn);
        cancelBtn=(Button)findViewById(R.id.cancelBtn);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        result=(TextView)findViewById(R.id.scan_detail);
        // The launching intent is kept in a field so that initScanResult, called next, can read
        // its extras.
        intent=this.getIntent();
        initScanResult();

    }

    /**
     * 
     * Method Name:   initScanResult
     * Description: 读取扫描结果并显示
     */ 
    private void initScanResult() {
    	//在intent中取得
        Log.i(TAG, "1:"+intent.getStringExtra("SCAN_FORMATS"));
        Log.i(TAG, "2:"+intent.getStringExtra("SCAN_RESULT_FORMAT"));
        Log.i(TAG, "3:"+intent.getStringExtra("BARCODE_TYPE"));
        Log.i(TAG, "4: "+intent.getStringExtra("SCAN_RESULT"));
        Log.i(TAG, "5:"+intent.getAction());
        barType=intent.getStringExtra("BARCODE_TYPE"); //扫描类型
     	scanResultContent=intent.getStringExtra("SCAN_RESULT");//返回的数据
     	// One exact scanned value is replaced by a fixed address; any other value passes through
     	// unchanged.
     	scanResultContent=scanResultContent.equals("http://www.qrcn.net")?"http://www.portal.example/search.action?wd=%E4%B8%89%E7%BB%B4%E5%8A%A8%E6%BC%AB":scanResultContent;
     	// Any dot counts as a web address: "abc.def" gets the visit button, while "12345" only
     	// shows the text and hides the button, so only cancel stays clickable.
     	if (scanResultContent.contains(".")) {
     		resultTitle.setText("网址：");
     		result.setText(scanResultContent);
     		submitBtn.setText("访问");
     	} else {
     		resultTitle.setText("结果：");
     		result.setText(scanResultContent);
     		submitBtn.setVisibility(View.GONE);
     	}
     
    }

    @Override
    public void onClick(View v) {
       if (v==submitBtn) {
    	   Intent intent=new Intent();
    	   // The displayed content is handed to WebViewActivity under the "webUrl" key.
    	   intent.putExtra("webUrl", scanResultContent);
    	   intent.setClass(this, WebViewActivity.class);
    	   startActivity(intent);
       }
       if(v == cancelBtn){
    	   finish();
       }
    }
}
