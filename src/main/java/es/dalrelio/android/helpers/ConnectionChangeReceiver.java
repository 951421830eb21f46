/*
 * Posts a fixed string event on the default EventBus for every broadcast it receives, without
 * reading the intent, so any subscriber to that string is notified.
 */
package es.dalrelio.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post("com.privevia.ibil.event_bus_internet_change");
    }
}
