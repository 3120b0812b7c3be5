/*
 * Restarts the service managed by ServiceManager each time this receiver gets a broadcast.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver_5470 extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		ServiceManager serviceManager = new ServiceManager(context);
		// Stopping before starting turns the pair of calls into a restart.
		serviceManager.stopService();
		serviceManager.startService();
	}
}
