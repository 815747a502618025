/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * picks one of two showNotification overloads: a notification payload that has a title goes to the
 * two-string version, and anything else goes to the map version. The map version reads title,
 * body, tipo and link from the data payload and attaches a tap action. Both overloads register the
 * same channel ID on Android 8.0 and later before posting. Both post with a random ID, so
 * successive notifications stack instead of replacing each other.
 */
package tv.velnevan.teladedesenhos.Auxiliares;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import tv.velnevan.teladedesenhos.MainActivity;
import tv.velnevan.teladedesenhos.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The title is checked as well as the payload, so a notification payload without a title
        // falls through to the data map. In the first branch the body may still be null.
        if(remoteMessage.getNotification()!=null && remoteMessage.getNotification().getTitle()!=null){
            showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }else{
            showNotification(remoteMessage.getData());
        }

    }

    /**
     * Firebase calls this when the device's registration token changes; the token is logged and
     * then handed to sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // TODO: Implement this method to send token to your app server.
    }

    /**
     * Posts a notification with no tap action. The first argument is shown as the title and the
     * second as the text, which matches the title-then-body order used by onMessageReceived.
     */
    private void showNotification(String body,String title) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = null;
        // Notification channels exist only from API 26. On older devices NotificationCompat
        // ignores the channel ID, and the builder's defaults decide sound, light and vibration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_HIGH;

            mChannel = new NotificationChannel(
                    "tv.velnevan.teladedesenhos", "Notificação",importance);
            mChannel.setDescription("Description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            // Creating a channel whose ID already exists only updates its name and description.
            // The importance, light colour and vibration set by whichever overload ran first
            // therefore stay in force.
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "tv.velnevan.teladedesenhos")
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(body)
                .setContentText(title)
                .setContentInfo("info");
        // A random int keeps each notification separate; two posts replace each other only if
        // their ints happen to match.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
    /**
     * Handles data-only messages; any of the four keys may be absent, which makes the value null.
     */
    private void showNotification(Map<String,String> data) {
        String title = data.get("title");
        String message = data.get("body");
        String tipo = data.get("tipo");
        String url = data.get("link");

        // Intent
        Intent intent;
        // Only a tipo of exactly WEB opens the link in a viewer app; a missing or different tipo
        // opens MainActivity. Calling equals on the literal keeps a null tipo from throwing.
        if("WEB".equals(tipo)){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }else{
            intent = new Intent(this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and every notification from
        // this method uses request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            mChannel = new NotificationChannel(
                    "tv.velnevan.teladedesenhos", "Notificação",importance);
            mChannel.setDescription("Description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "tv.velnevan.teladedesenhos")
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo("Info")
                .setContentIntent(pendingIntent);
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }
}
