/*
 * Starts the service named by AlarmService_5470's intent on each received broadcast.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(AlarmService_5470.getIntent());
		// Limits the intent to this app's own package.
		i.setPackage(context.getPackageName());
		context.startService(i);
	}

}
