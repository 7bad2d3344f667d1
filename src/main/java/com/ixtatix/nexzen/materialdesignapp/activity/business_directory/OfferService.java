/*
 * Runs as a started Android service that polls an offer endpoint and posts a notification for each
 * offer returned. onCreate starts a background HandlerThread and reads the device id. The first
 * onStart schedules a repeating runnable on that thread's looper: after ten seconds, then every
 * minute, it launches a DownloadTask when a network is up. DownloadTask fetches the text through
 * downloadUrl, reads the OfferNotification array and calls NotifyOffer for each entry. NotifyOffer
 * builds a notification that opens OfferDetailActivity with the offer id. onDestroy sets
 * isDestroyed and quits the thread, which stops the loop.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferDetailActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferService extends Service {

    /**
     * Created and started in onCreate, so onStart relies on onCreate having run first. Its looper
     * runs the polling runnable until onDestroy quits it.
     */
    HandlerThread hThread;
    /**
     * Checked at the top of each poll; once true, the runnable neither downloads nor reschedules
     * itself.
     */
    boolean isDestroyed=false;
    /**
     * Raised by one after every notification, so each offer gets its own notification and its own
     * PendingIntent request code.
     */
    int OfferNotificationId = 15000; // apart from MyService's ids (1000, 5000, 10000 on), as both post at once
    /**
     * Set from TelephonyManager in onCreate and sent as the DeviceId query parameter on every
     * poll.
     */
    String imeinumber = "";

    /**
     * Guards onStart so that repeated start requests do not schedule a second polling loop on the
     * same thread.
     */
    boolean isservicealreadystarted = false;
    int counter = 0;

    public OfferService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind request gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public void onCreate() {
        Toast.makeText(this, "Service was Created", Toast.LENGTH_LONG).show();

        hThread = new HandlerThread("HandlerThread");
        hThread.start();
        Handler mainHandler = new Handler(hThread.getLooper());

        // To get the device imei number
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imeinumber = telephonymanager.getDeviceId();
    }


    public void onStart(Intent intent, int startId) {
        // Only the first start schedules the loop; later start requests reach this method but do
        // nothing.
        if(!isservicealreadystarted) {
            Toast.makeText(this, "Service Started", Toast.LENGTH_LONG).show();
            // Posting to the HandlerThread's looper keeps the polling off the main thread.
            final Handler handler = new Handler(hThread.getLooper());
            Runnable eachMinute = new Runnable() {
                @Override
                public void run() {
                    // Both branches below reschedule after 60000 ms, so the loop keeps running
                    // while offline and only isDestroyed ends it.
                    if (isDestroyed == false) {
                        if (isNetworkAvailable()) {
                            DownloadTask downloadTask = new DownloadTask();
                            // Execute the AsyncTask by passing a String containing the URL to fetch the JSON content.
                            downloadTask.execute("https://appserver.example/app9/getNotificationOffer.php?DeviceId=" + imeinumber);
                            // The next poll is scheduled at once, not after the download ends, so
                            // a slow request can overlap the next one.
                            handler.postDelayed(this, 60000); //each minute
                        } else {
                            handler.postDelayed(this, 60000);
                        }
                    }
                }
            };
            // The first poll runs 10000 ms after the first start, and each later one runs 60000 ms
            // after the previous tick.
            handler.postDelayed(eachMinute, 10000); //start after 10 seconds
            isservicealreadystarted = true;
        }

    }


    public void onDestroy() {
        // Setting the flag first means a runnable already running sees it and does not post itself
        // again.
        isDestroyed=true;
        hThread.quit(); // drops the pending poll too

    }


    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Three outcomes are possible: the body text on success, an empty string if connecting or
        // reading throws (the exception is only logged), and null when there is no network.
        String data = "";

        if(isNetworkAvailable()) {
            InputStream iStream = null;
            try {
                URL url = new URL(strUrl);

                // Create an http connection to communicate with url
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // Lines are joined with no separator, which does not matter for JSON because the
                // parser ignores whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();

            } catch (Exception e) {
                Log.d("Exception while downl", e.toString());
            } finally {
                // Closing the stream here covers both the success path and the exception path.
                if (iStream != null) {
                    iStream.close();
                }
            }
        }else {
            data = null;
        }

        return data;
    }

    private void NotifyOffer(String notificationTitle, String notificationMessage, String OfferId){
        NotificationManager notificationManager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
                .setTicker("My Ichalkaranji App - New Offer").setContentTitle(notificationTitle).setContentText(notificationMessage).build();
        // AUTO_CANCEL removes the notification once it is tapped, and ONLY_ALERT_ONCE keeps an
        // update to the same id from sounding again.
        notification.flags= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        Intent start_test = new Intent(this,OfferDetailActivity.class);
        start_test.putExtra("OfferId",OfferId);

        // A new-task flag is needed to start an activity from a service context rather than from
        // an activity.
        start_test.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Using OfferNotificationId as the request code keeps the PendingIntent of each offer
        // distinct, so each notification's extra keeps its own OfferId.
        PendingIntent pi = PendingIntent.getActivity(this, OfferNotificationId, start_test, Intent.FLAG_ACTIVITY_NEW_TASK);

        notification.contentIntent = pi;
        //--push notification--
        notificationManager.notify(OfferNotificationId, notification);

        // For example, three offers in one response are posted under ids 15000, 15001 and 15002.
        OfferNotificationId+=1;
    }


    /** AsyncTask to download json data */
    private class DownloadTask extends AsyncTask<String, Integer , String> {
        /**
         * Keeps the downloadUrl result, which may be text, empty or null; any exception is logged
         * and the value stays null.
         */
        String data = null;
        // Invoked by execute() method of this object
        @Override
        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(String result){

            // A null result (no network) is ignored. An empty or malformed result makes the
            // JSONObject constructor throw, and the catch below drops it without a message.
            if(result != null) {
                try {
                    JSONObject record_details = null;
                    record_details = new JSONObject(result);

                    if(record_details != null) {
                        // A missing OfferNotification key, or an entry lacking OfferId,
                        // OfferHeading or OfferMatter, throws and ends the loop. Offers already
                        // notified before that entry stay posted.
                        JSONArray jrecord = record_details.getJSONArray("OfferNotification");

                        JSONObject newrecord;

                        for (int i = 0; i < jrecord.length(); i++) {
                            newrecord = (JSONObject) jrecord.get(i);
                            String strOfferId = newrecord.getString("OfferId");
                            String strOfferHeading = newrecord.getString("OfferHeading");
                            String strOfferMatter = newrecord.getString("OfferMatter");

                            NotifyOffer(strOfferHeading, strOfferMatter, strOfferId);

                            Toast.makeText(OfferService.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }



}
