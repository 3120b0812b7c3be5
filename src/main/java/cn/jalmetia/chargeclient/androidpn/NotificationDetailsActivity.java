/*
 * Shows one push notification's title and message, read from the launching intent's extras, and
 * offers one button. onCreate runs loadLayout, findViewById, setListener and process in that
 * order, because process writes to the views the earlier steps load and look up. If the
 * notification carries an http, https, tel or geo URI, the button opens it with a view intent.
 * Otherwise the button, like the back key, opens TabHomeActivity. Both buttons finish this screen.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.TabHomeActivity;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;

public class NotificationDetailsActivity extends BaseActivity {

    private static final String LOGTAG = LogUtil
            .makeLogTag(NotificationDetailsActivity.class);

    private String callbackActivityPackageName;

    private String callbackActivityClassName;
    private TextView title;
    private TextView content;
    private Button uri;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   		loadLayout();
		findViewById();
		setListener();
		process();
    }

	protected void loadLayout() {
		setContentView(R.layout.activity_androidpn_detail);	
	}

	/**
	 * This no-argument overload is separate from Activity.findViewById(int), which it calls to
	 * bind the title, content and button views.
	 */
	protected void findViewById() {
		title = (TextView) findViewById(R.id.notificationdetail_title);
        content = (TextView) findViewById(R.id.notificationdetail_content);
        uri = (Button) findViewById(R.id.notificationdetail_uri);
	}

	protected void setListener() {
	}

	protected void process() {
		// The title bar shows the app name, not the notification title.
		String app_title = getResources().getString(R.string.app_name);
		TextView appTitle = (TextView) findViewById(R.id.title_bar_text);
		appTitle.setText(app_title);

        // Get callback activity
        SharedPreferences sharedPrefs = getSharedPreferences(
                ServiceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        callbackActivityPackageName = sharedPrefs.getString(
                "CALLBACK_ACTIVITY_PACKAGE_NAME", "");
        callbackActivityClassName = sharedPrefs.getString(
                "CALLBACK_ACTIVITY_CLASS_NAME", "");

        Intent intent = getIntent();
 
        String notificationId = intent.getStringExtra("NOTIFICATION_ID");
        String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
        String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
        String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
        final String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
        Log.e("uri", "uri="+notificationUri);
        title.setText(notificationTitle);
        content.setText(notificationMessage);
     
        // Only these four schemes get the link button; a null, empty or other URI falls back to
        // the return button.
        if(notificationUri!=null&&notificationUri.length()>0&&(notificationUri.startsWith("http:")||notificationUri.startsWith("https:")||notificationUri.startsWith("tel:")||notificationUri.startsWith("geo:"))){
        	uri.setText("链接");
        	uri.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {	
    				 Intent intent = new Intent(Intent.ACTION_VIEW, Uri
    	                        .parse(notificationUri));
    				 // Finishing after the launch removes this screen from the back stack.
    				 NotificationDetailsActivity.this.startActivity(intent);
    				 NotificationDetailsActivity.this.finish();
    			}
    		});
        }else{
        	uri.setText("返回");
        	uri.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {	
    				 Intent intent = new Intent(NotificationDetailsActivity.this, TabHomeActivity.class);
    		         NotificationDetailsActivity.this.startActivity(intent);
    		         NotificationDetailsActivity.this.finish();
    			}
    		});
        }
	}
	 /**
	  * Back opens TabHomeActivity instead of returning to whatever launched this screen; other
	  * keys go to the default handling, and its result is returned.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		boolean flag = true;
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent(this, TabHomeActivity.class);
	        finish();
	        startActivity(intent);
	     }else {
	    	 flag  = super.onKeyDown(keyCode, event);
	     }
	    return flag;
	  }
}
