/*
 * Runs a two-step flow: the select button opens a chooser for any image, and onActivityResult
 * reads the pick into imageBytes, shows a preview and enables the upload button. Tapping upload
 * disables the button again and posts imageBytes from UploadTask to uploadUrl(), which subclasses
 * override. The reply decides between closing the screen and re-enabling the button for another
 * try.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks an image and posts its bytes to the server: a newly registered business's logo here
 * (extra "BusinessIdReceived"); UploadBusinessPhoto and RsSelectPhotoToPost only give their own
 * URL. The screen toasts and closes when the server answers Success.
 */
public class UploadPhoto extends AppCompatActivity {

    /**
     * The request code that lets onActivityResult recognise the chooser's answer.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Null until a pick succeeds. The upload button stays disabled until then, so a post always
     * follows a stored pick.
     */
    private byte[] imageBytes;

    /** Where the picked image is posted. */
    protected String uploadUrl() {
        return "http://citydirectory.example/app9/upload_business_logo.php?BusinessId="
                + getIntent().getStringExtra("BusinessIdReceived");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        Button select = (Button) findViewById(R.id.select_photo);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, getString(R.string.select_photo)), PICK_IMAGE);
            }
        });

        final Button upload = (Button) findViewById(R.id.upload_photo);
        // Disabled until onActivityResult has filled imageBytes.
        upload.setEnabled(false);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button at the tap stops a second post while the task runs;
                // onPostExecute re-enables it only on failure.
                upload.setEnabled(false);
                new UploadTask().execute(uploadUrl());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without a URI is ignored, leaving any earlier pick and
        // the button state as they were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the stream 8 KB at a time; read returns -1 at the end, which stops the
                // loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                imageBytes = bytes.toByteArray();
                ((ImageView) findViewById(R.id.photo_preview)).setImageBitmap(
                        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                findViewById(R.id.upload_photo).setEnabled(true);
            } catch (Exception e) {
                // If reading fails before the assignment, imageBytes and the button keep their
                // earlier state.
                Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class UploadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            try {
                return Http.post(url[0], imageBytes);
            } catch (Exception e) {
                // Every failure becomes an empty reply, which onPostExecute treats like any reply
                // lacking Success.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Success may appear anywhere in the reply, so both Success and {"status":"Success"}
            // count, while an empty reply does not.
            if (result.contains("Success")) {
                Toast.makeText(getApplicationContext(), R.string.upload_done, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
                // The button comes back so the same picked image can be posted again.
                findViewById(R.id.upload_photo).setEnabled(true);
            }
        }
    }
}
