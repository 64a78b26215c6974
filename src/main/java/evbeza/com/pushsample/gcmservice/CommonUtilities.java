package evbeza.com.pushsample.gcmservice;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push messaging.
 */
public final class CommonUtilities {

    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "SAMPLE GCM";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.example.samplepushnotification.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
