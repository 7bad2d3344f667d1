/*
 * Before each Robolectric test, starts a StubServer and sets the JVM proxy and trust-store
 * properties so the app's fixed URLs reach it; after the test, stops the server. Subclasses drive
 * screens with start and follow and wait for background results with waitUntil or
 * finishBackgroundTasks. They then read what is shown through texts and the toast and dialog
 * shadows. The system properties stay set between tests and are overwritten by the next setup.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server for each test, reached through the JVM's HTTP
 * and HTTPS proxy settings by the app's unchanged URLs, and a device with an id, the manifest's
 * permissions granted, as on install, and the stand-in's certificate trusted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The telephony shadow reports this fixed id, so requests carrying the device id are the same
     * in every test.
     */
    public static final String DEVICE_ID = "358240051111110";

    /**
     * A new server per test, so route and data changes made by one test never reach the next.
     */
    protected StubServer server;

    @Before
    public void startServerAndDevice() {
        // Started with 0; the ports actually used are read back through port() and tlsPort().
        server = StubServer.start(0);
        // Plain and TLS traffic each go to their own local port, so both http and https URLs reach
        // the server unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEYSTORE_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a screen as the system would for this intent, and shows it. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the tasks onCreate starts
        // are already running when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the screen that the given one asked to start last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Each call consumes one recorded start, so following twice needs two starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent or a start of another class fails the test, naming what was actually
        // started.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time because background threads run in real time, not on
        // the paused looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything already posted to the main looper, where AsyncTask delivers
            // onPostExecute, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the background tasks queued so far end, then runs a second of the main looper, which shows their results. */
    protected static void finishBackgroundTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so once this empty task
        // finishes, every task queued before it has ended.
        FutureTask<Void> queuedLast = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queuedLast);
        queuedLast.get();
        // idleFor advances the paused looper's clock, so posts delayed by up to a second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The device loses its network, as out of reach of any. */
    protected static void goOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null active network, connectivity checks find no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits until the details screen just opened gives up its loading spinner and says why nothing shows. */
    protected static void assertNotLoaded() throws Exception {
        // The latest dialog is the spinner of the screen just opened, so call this only right
        // after opening it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please check your internet connection...", ShadowToast.getTextOfLatestToast());
        // Cleared so a later check cannot read this toast again.
        ShadowToast.reset();
    }

    /** Taps the form's send button, which waits; once the server has refused, it is given back with this message. */
    protected static void sendRefused(Activity form, int buttonId, String message) throws Exception {
        form.findViewById(buttonId).performClick();
        // The button must be disabled at once, before any reply arrives.
        assertFalse(form.findViewById(buttonId).isEnabled());
        waitUntil(() -> form.findViewById(buttonId).isEnabled());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** On a photo upload screen (UploadPhoto's), picks an 8x8 PNG of this colour, uploads it and waits until the screen closes. */
    protected static void pickAndUpload(Activity upload, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(upload.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        upload.findViewById(R.id.select_photo).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        upload.findViewById(R.id.upload_photo).performClick();
        // UploadPhoto only closes after a Success reply, so closing is the sign that the upload
        // was accepted.
        waitUntil(upload::isFinishing);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Every text shown in the view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Hidden or gone views and everything under them add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
