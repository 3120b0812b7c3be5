/*
 * Receives show-notification broadcasts and passes the notification's id, API key, title, message
 * and URI to a Notifier, but only when the API key matches the one built from this device's stored
 * site id.
 */
package cn.jalmetia.chargeclient.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jalmetia.chargeclient.utils.PrefHelper;

public final class NotificationReceiver extends BroadcastReceiver {

    private static final String LOGTAG = LogUtil.makeLogTag(NotificationReceiver.class);


    public NotificationReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (NotificationService.ACTION_SHOW_NOTIFICATION.equals(action)) {

            // Get data from the incoming Intent
            String notificationId = intent
                    .getStringExtra("NOTIFICATION_ID");
            String notificationApiKey = intent
                    .getStringExtra("NOTIFICATION_API_KEY");
            String notificationTitle = intent
                    .getStringExtra("NOTIFICATION_TITLE");
            String notificationMessage = intent
                    .getStringExtra("NOTIFICATION_MESSAGE");
            String notificationUri = intent
                    .getStringExtra("NOTIFICATION_URI");
            // The expected key is "apiKey_diy_" followed by the stored site id; notifications
            // carrying any other key are dropped without being shown.
            String api_key = "apiKey_diy_"+PrefHelper.getSiteId(context);
            if(notificationApiKey.equals(api_key)){
            	Notifier notifier = new Notifier(context);
                notifier.notify(notificationId, notificationApiKey, notificationTitle,
                        notificationMessage, notificationUri);
            }
        }
    }
}
