/*
 * Starts HateenService on every broadcast it receives; it does not look at the intent's action.
 */
package evbeza.com.pushsample.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStartUpReciever extends BroadcastReceiver {

	   @Override
	    public void onReceive(Context context, Intent intent) {

	        Intent service = new Intent(context, HateenService.class);
	        context.startService(service);
	    }
	
}
