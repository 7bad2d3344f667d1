package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.CommonNotification;
import com.ixtatix.nexzen.materialdesignapp.activity.NewsDetail;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferDetailActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background service that, once started, polls three server endpoints every minute and turns each
 * returned record into a system notification that can be tapped. onCreate starts a HandlerThread
 * and reads the device id. onStart schedules a self-repeating Runnable on that thread's looper,
 * which launches three AsyncTasks. Their downloads go through downloadUrl, and their onPostExecute
 * parses the JSON and calls NotifyOffer, NotifyCommon or Notify1. Each notification kind draws ids
 * from its own counter field, so new posts are added beside earlier ones instead of replacing
 * them.
 */
public class MyService extends Service {

    /**
     * Looper thread that runs the once-a-minute poll, keeping the scheduling off the main thread.
     */
    HandlerThread hThread;
    /**
     * Guards onStart so that repeated start requests do not stack extra polling loops; it is set
     * only after the first loop is scheduled.
     */
    boolean isservicealreadystarted;
    boolean isDestroyed = false;
    /**
     * NewsNotificationId, OfferNotificationId and CommonNotificationId are separate counters. Each
     * serves as both the notification id and the PendingIntent request code and is incremented
     * after each post. Starting at 1000, 5000 and 10000 keeps the kinds apart as long as news
     * stays under 4000 posts and offers under 5000.
     */
    int NewsNotificationId = 1000;
    /**
     * Device id read once in onCreate and sent with every poll as the DeviceId query parameter.
     */
    String imeinumber = "";
    int OfferNotificationId = 5000;
    int CommonNotificationId = 10000;
    int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // The thread must be started before getLooper is called, both here and in onStart.
        hThread = new HandlerThread("HandlerThread");
        hThread.start();
        new Handler(hThread.getLooper());

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and reused by every poll, so the id is not queried each minute.
        imeinumber = telephonymanager.getDeviceId();
        isservicealreadystarted = false;
    }

    /**
     * onStart is the older start callback; the default onStartCommand still calls it, so every
     * startService request arrives here, and the flag turns all but the first into no-ops.
     */
    public void onStart(Intent intent, int startId) {
        if (!isservicealreadystarted) {
            // Handler bound to hThread's looper, so eachMinute runs on that background thread
            // rather than on the main thread.
            final Handler handler = new Handler(hThread.getLooper());
            Runnable eachMinute = new Runnable() {
                public void run() {
                    // Both branches reschedule, so the loop keeps ticking while offline and only
                    // skips the downloads for that minute.
                    if (isNetworkAvailable() == true) {
                        // The first-install time is formatted as a yyyy-MM-dd day in the device's
                        // time zone and sent as InstalledDate; if the lookup failed, l is 0 and
                        // the epoch is formatted instead.
                        long l = getAppFirstInstallTime(getApplicationContext());
                        Date mdate = new Date(l);
                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                        // An AsyncTask instance can be executed only once, so three new tasks, one
                        // per endpoint, are created on every tick.
                        DownloadTask downloadtask = new DownloadTask();
                        downloadtask
                                .execute(new String[]{"https://notify-api.example/app9/getNotificationNews.php?DeviceId=" + imeinumber + "&InstalledDate=" + df2.format(mdate)});

                        DownloadTaskOffer downloadtaskoffer = new DownloadTaskOffer();
                        downloadtaskoffer
                                .execute(new String[]{"https://notify-api.example/app9/getNotificationOffer.php?DeviceId=" + imeinumber + "&InstalledDate=" + df2.format(mdate)});

                        DownloadTaskCommonNotification downloadtaskcommon = new DownloadTaskCommonNotification();
                        downloadtaskcommon
                                .execute(new String[]{"https://notify-api.example/app9/getCommonNotification.php?DeviceId=" + imeinumber + "&InstalledDate=" + df2.format(mdate)});
                        handler.postDelayed(this, 60000);
                    } else {
                        handler.postDelayed(this, 60000);
                    }
                }
            };
            // The first poll runs one minute after the first start, not immediately.
            handler.postDelayed(eachMinute, 60000);
            isservicealreadystarted = true;
        }
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        hThread.quit(); // drops the pending poll too

    }

    // Check whether Network is available or not
    public boolean isNetworkAvailable() {
        // Reports connected only if an active network exists and is in the connected state; a null
        // activeNetworkInfo means there is no network at all.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the whole body joined without line breaks, since readLine strips them and lines
        // are appended directly; JSON parsing is not affected. If connecting or reading fails, the
        // exception is logged and data keeps its initial value, which the callers' JSON parsing
        // rejects and ignores. When offline, null is returned instead.
        String data = "";
        InputStream iStream = null;
        // Checked again here because the network can drop between the poll's check and this
        // background download.
        if (isNetworkAvailable() == true) {

            try {
                URL url = new URL(strUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();

                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Exception while downl", e.toString());
            } finally {
                // Closing the stream in finally covers the failure path, where br.close() was
                // skipped. An IOException from this close is what the method declares to its
                // callers.
                if (iStream != null) {
                    iStream.close();
                }
            }
        } else
            data = null;
        return data;
    }

    /**
     * Returns the install time in epoch milliseconds. Above Froyo it reads
     * PackageInfo.firstInstallTime. On older releases it falls back to the last-modified time of
     * the installed APK file. If the package cannot be found, it returns 0.
     */
    public static long getAppFirstInstallTime(Context c) {
        long l = 0L;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                PackageInfo packageInfo = c.getPackageManager()
                        .getPackageInfo(c.getPackageName(), 0);
                l = packageInfo.firstInstallTime;
            } else {
                String str = c.getPackageManager()
                        .getApplicationInfo(c.getPackageName(), 0).sourceDir;
                l = new File(str).lastModified();
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return l;

    }

    /**
     * Posts one general notification that opens CommonNotification, passing the server's
     * NotificationId as an extra. Because CommonNotificationId is both the notification id and the
     * PendingIntent request code, each post gets its own PendingIntent rather than sharing extras
     * with earlier ones. FLAG_CANCEL_CURRENT replaces any older intent that has the same code.
     */
    private void NotifyCommon(String notificationTitle, String notificationMessage, String NotificationId) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
                .setTicker("My Ichalkaranji App - New Notification").setContentTitle(notificationTitle).setContentText(notificationMessage).build();
        // Assigning flags replaces any flags the builder set: the notification is dismissed when
        // tapped and alerts only once if it is updated.
        notification.flags= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        final Intent start_test = new Intent(MyService.this, CommonNotification.class);
        start_test.putExtra("NotificationId",NotificationId);
        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own.
        start_test.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.defaults |= Notification.DEFAULT_SOUND;
        PendingIntent pi = PendingIntent.getActivity(this, this.CommonNotificationId,start_test , PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pi;
        notificationManager.notify(this.CommonNotificationId, notification);
        this.CommonNotificationId = this.CommonNotificationId + 1;
    }

    /**
     * Same pattern as NotifyCommon, but it opens OfferDetailActivity with the OfferId extra and
     * counts with OfferNotificationId.
     */
    private void NotifyOffer(String notificationTitle, String notificationMessage, String OfferId) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
                .setTicker("My Ichalkaranji App - New Offer").setContentTitle(notificationTitle).setContentText(notificationMessage).build();
        notification.flags= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        final Intent start_test = new Intent(MyService.this, OfferDetailActivity.class);
        start_test.putExtra("OfferId",OfferId);
        start_test.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.defaults |= Notification.DEFAULT_SOUND;
        PendingIntent pi = PendingIntent.getActivity(this, this.OfferNotificationId,start_test , PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pi;
        notificationManager.notify(this.OfferNotificationId, notification);
        this.OfferNotificationId = this.OfferNotificationId + 1;
    }


    private void Notify(String notificationTitle, String notificationMessage) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
                .setTicker("My Ichalkaranji App - New News").setContentTitle(notificationTitle).setContentText(notificationMessage).build();
        Intent notificationIntent = new Intent(MyService.this, NewsDetail.class);
        notificationIntent.putExtra("NewsId",notificationMessage);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this, 0, notificationIntent, 0);
        notification.contentIntent = pendingIntent;
        // Hide the notification after its selected
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(this.NewsNotificationId, notification);
        this.NewsNotificationId = this.NewsNotificationId + 1;
    }

    /**
     * Same pattern as NotifyCommon, for news: it opens NewsDetail with the NewsId extra, and
     * NewsNotificationId serves as both the notification id and the request code before being
     * incremented.
     */
    private void Notify1(String notificationTitle, String notificationMessage,String NewsId) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
                .setTicker("My Ichalkaranji App - New News").setContentTitle(notificationTitle).setContentText(notificationMessage).build();
        notification.flags= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        final Intent start_test = new Intent(MyService.this, NewsDetail.class);
        start_test.putExtra("NewsId",NewsId);
        start_test.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        notification.defaults |= Notification.DEFAULT_SOUND;
        PendingIntent pi = PendingIntent.getActivity(this, this.NewsNotificationId,start_test , PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pi;

        notificationManager.notify(this.NewsNotificationId, notification);
        this.NewsNotificationId = this.NewsNotificationId + 1;
    }

    /** Background Async Task to Load records by making HTTP Request */
    private class DownloadTaskOffer extends AsyncTask<String, Integer, String> {

        /** Getting the records from url */
        protected String doInBackground(String... url) {

            // Runs on the AsyncTask worker thread, so the blocking download stays off the main
            // thread; the result is null when offline.
            String data = null;

            try {
                // Getting the json data from url
                data = downloadUrl(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;

        }

        /** Loading the records after jsondata is loaded */
        protected void onPostExecute(String result) {

            // A null result (offline) is skipped. A body that is not the expected JSON, or a
            // record missing a field, throws inside the try and is dropped silently, along with
            // every later record in the array; earlier records have already been posted.
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);


                    if (record_details != null) {

                        JSONArray jrecord = record_details
                                .getJSONArray("OfferNotification");

                        // One notification per array element, in array order; each NotifyOffer
                        // call uses up the next offer id.
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);

                            String strOfferId = newrecord.getString("OfferId");
                            String strOfferHeading = newrecord.getString("OfferHeading");
                            String strOfferMatter = newrecord.getString("OfferMatter");
                            NotifyOffer(strOfferHeading, strOfferMatter,strOfferId);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /** Background Async Task to Load records by making HTTP Request */
    private class DownloadTaskCommonNotification extends AsyncTask<String, Integer, String> {

        /** Getting the records from url */
        protected String doInBackground(String... url) {

            String data = null;

            try {
                // Getting the json data from url
                data = downloadUrl(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;

        }

        /** Loading the records after jsondata is loaded */
        protected void onPostExecute(String result) {

            // Same handling as the offer task, reading the "Notification" array and its
            // NotificationId, Heading and Matter fields.
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);


                    if (record_details != null) {

                        JSONArray jrecord = record_details
                                .getJSONArray("Notification");

                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);

                            String strId = newrecord.getString("NotificationId");
                            String strHeading = newrecord.getString("Heading");
                            String strMatter = newrecord.getString("Matter");
                            NotifyCommon(strHeading, strMatter,strId);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /** Background Async Task to post task by making HTTP Request */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Holds the result as a field rather than a local; each task instance runs once, so the
         * field is never shared between polls.
         */
        String data = null;

        /** Getting the records from url */
        protected String doInBackground(String... url) {

            try {
                // Getting the json data from url
                data = downloadUrl(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        /** Loading the records after jsondata is loaded */
        protected void onPostExecute(String result) {

            // Reads "NewsNotification" records and posts each one through Notify1. An exception at
            // any record stops the loop, and the records before it stay posted.
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);


                    if (record_details != null) {

                        JSONArray jrecord = record_details
                                .getJSONArray("NewsNotification");

                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);

                            String strNewsId = newrecord.getString("NewsId");
                            String strNewsHeading = newrecord.getString("NewsHeading");
                            String strNewsMatter = newrecord.getString("NewsMatter");
                            Notify1(strNewsHeading, strNewsMatter,strNewsId);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
