/*
 * Receives Firebase Cloud Messaging tokens and data messages for the app. Each new token is
 * registered on the server for the stored student. Each data message with a numeric collapsekey is
 * first saved to the local database with its code and time, then shown as a notification whose tap
 * target depends on that code. Types 1 to 3 and 5 open NavigationActivity at a given section, and
 * every other code is shown as type 4, which opens NavigationNewActivity.
 */
package com.tech.dheyaias;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tech.database.Database;
import com.zalvitec.Activity.NavigationActivity;
import com.zalvitec.Activity.NavigationNewActivity;
import com.zalvitec.gcm.ServerUtilities;
import com.zalvitec.prefrence.SessionManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

 private static final String TAG = "MyFirebaseMsgService";
 @Override
 public void onNewToken(String s) {
  // Registers each new token on the server against the student id held in the session.
  ServerUtilities.insertStudentGCM( SessionManager.getInstance(getApplicationContext()).getStudentId(),s,getApplicationContext());
 }
 @Override
 public void onMessageReceived(RemoteMessage remoteMessage) {
   // Check if message contains a data payload.
   if (remoteMessage.getData().size() > 0) {
     Log.d(TAG, "Message data payload: " + remoteMessage.getData());
     try{
       // A missing or non-numeric collapsekey throws, and the catch below drops the message
       // unstored and unshown.
       int code= Integer.parseInt(remoteMessage.getData().get("collapsekey"));
       String msg=remoteMessage.getData().get("message");
       // Stored before any notification, so the message is kept even if showing it fails.
       new Database(getApplicationContext()).insertGcmData(msg,""+code,System.currentTimeMillis());
       // Each code is passed on as the notification type; 4 and any other number, e.g. 9, become
       // type 4.
       switch (code)
       {
         case 5:
           sendNotification(msg,5);
           break;
         case 1:
           sendNotification(msg,1);
           break;
         case 2:
           sendNotification(msg,2);
           break;
         case 3:
           sendNotification(msg,3);
           break;
         case 4:
         default:
           sendNotification(msg,4);
           break;
       }
     }catch (Exception e)
     {
       e.printStackTrace();

     }
   }
 }

 private void scheduleJob() {
 }

 private void handleNow() {
   Log.d(TAG, "Short lived task is done.");
 }

/**
 * Create and show a simple notification containing the received FCM message.
 *
 */
 private void sendNotification(String msg,int type) {

   NotificationManager mNotificationManager = (NotificationManager)
       getSystemService(Context.NOTIFICATION_SERVICE);
   NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
   bigText.bigText(msg);

   // The channel id must match the one created below, since on Android O and later the channel
   // decides importance, sound and vibration.
   Notification notif = new NotificationCompat.Builder(getApplicationContext(),"New Channel Study Center")
       .setContentTitle(getString(R.string.app_name))
       .setContentText(msg)
       .setWhen(System.currentTimeMillis())
       .setSmallIcon(R.drawable.ic_launcher)
       .setStyle(bigText)
       .build();

   Intent hIntent;

   // Types 1 and 2 both open the test-center section; 3 and 5 open their own sections.
   switch (type)
   {
     case 5:
        hIntent = new Intent(getApplicationContext(), NavigationActivity.class);
        hIntent.putExtra("position", R.id.class_layout);
        break;
     case 1:
        hIntent = new Intent(getApplicationContext(), NavigationActivity.class);
        hIntent.putExtra("position", R.id.test_center_layout);
        break;
     case 2:
        hIntent = new Intent(getApplicationContext(), NavigationActivity.class);
        hIntent.putExtra("position", R.id.test_center_layout);
        break;
     case 3:
        hIntent = new Intent(getApplicationContext(), NavigationActivity.class);
        hIntent.putExtra("position", R.id.qod_layout);
        break;
     case 4:
     default:
       hIntent = new Intent(getApplicationContext(), NavigationNewActivity.class);
     hIntent.putExtra("position", R.id.class_layout);
       break;

   }

   hIntent.putExtra("isFromNotif",true);
   hIntent.putExtra("messageText",msg);

   // Clearing the task makes a tap start the target activity afresh instead of returning to an
   // existing stack.
   hIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
       Intent.FLAG_ACTIVITY_CLEAR_TOP |
       Intent.FLAG_ACTIVITY_CLEAR_TASK);

   // A new request code per notification stops flags 0 from reusing an older PendingIntent with
   // its old extras, which would carry a previous message text.
   final int requestID = (int) System.currentTimeMillis();
   PendingIntent hPendingIntent = PendingIntent.getActivity(getApplicationContext(), requestID,
       hIntent, 0);


   // Auto-cancel removes the notification when tapped; the sound and vibrate defaults apply only
   // below Android O.
   notif.flags |= Notification.FLAG_AUTO_CANCEL;

   notif.defaults |= Notification.DEFAULT_SOUND;

   notif.contentIntent = hPendingIntent;

   notif.defaults |= Notification.DEFAULT_VIBRATE;

   if (mNotificationManager != null) {

     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
       // Creating a channel that already exists keeps its first importance, so repeating this on
       // every message changes nothing.
       NotificationChannel notificationChannel = new NotificationChannel("New Channel Study Center", "Study Center",
           NotificationManager.IMPORTANCE_HIGH);
       mNotificationManager.createNotificationChannel(notificationChannel);
     }
       // The type is the notification id, so a new message replaces one of the same type still
       // shown, e.g. two type-1 messages leave only the latest.
       mNotificationManager.notify(type/* ID of notification */, notif);
     }
 }}
