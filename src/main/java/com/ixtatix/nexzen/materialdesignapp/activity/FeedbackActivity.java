/*
 * Checks that feedback was entered, sends name, mobile and feedback as query parameters off the
 * main thread, and closes the screen only when the server replies "Success". The send button is
 * disabled while a request is running, so repeated taps cannot post twice. Any other outcome
 * enables it again so the user can retry. SendTask reduces the reply to a single string, which is
 * empty on any failure, and onPostExecute compares that string.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.net.URLEncoder;

/** Sends the user's feedback (required) with their name and mobile no; closes once it is saved. */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText name = (EditText) findViewById(R.id.feedback_name);
        final EditText mobile = (EditText) findViewById(R.id.feedback_mobile);
        final EditText feedback = (EditText) findViewById(R.id.feedback_text);

        findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only feedback is required; an empty name or mobile is sent as an empty value.
                if (feedback.getText().toString().trim().isEmpty()) {
                    feedback.setError(getString(R.string.feedback_required));
                    return;
                }
                // onPostExecute enables the button again when the send fails.
                v.setEnabled(false);
                new SendTask().execute("https://appserver.example/app9/save_feedback.php?Name=" + encodeParam(name)
                        + "&MobileNo=" + encodeParam(mobile) + "&Feedback=" + encodeParam(feedback));
            }
        });
    }

    /**
     * Trims and URL-encodes a field's text. Returning the empty string on an encoding error keeps
     * the URL well formed.
     */
    private static String encodeParam(EditText field) {
        try {
            return URLEncoder.encode(field.getText().toString().trim(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private class SendTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            try {
                // Reads Result[0].SuccessFailure. A missing key, an empty array or a network error
                // all give the empty string.
                return new JSONObject(Http.getText(url[0])).getJSONArray("Result").getJSONObject(0).getString("SuccessFailure");
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The match is exact and case-sensitive, so anything else, including "", counts as a
            // failure.
            if (result.equals("Success")) {
                Toast.makeText(getApplicationContext(), R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                findViewById(R.id.send_feedback).setEnabled(true);
            }
        }
    }
}
