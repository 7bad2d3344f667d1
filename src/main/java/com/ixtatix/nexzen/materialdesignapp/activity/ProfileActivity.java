/*
 * Edits the single stored profile. onCreate fills the three fields from the first contact
 * DatabaseHandler returns and shows the saved picture if there is one. Picking a picture goes
 * through the system chooser and returns in onActivityResult, which shrinks the image and writes
 * it to private storage at once. The text fields are stored only when Save is pressed, together
 * with the last GPS position, and then the screen closes.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The user's own name, mobile no and city, kept by DatabaseHandler with the last known location,
 * and the profile picture that the toolbars show (saved for MyProfileImage as ProfilePicture.png).
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Request code that ties the chooser launched below to the check in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    EditText name;
    EditText mobile;
    EditText city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        name = (EditText) findViewById(R.id.profile_name);
        mobile = (EditText) findViewById(R.id.profile_mobile);
        city = (EditText) findViewById(R.id.profile_city);

        // Only the first contact is read; with no contacts the fields stay empty.
        for (Contact cn : new DatabaseHandler(this).getAllContacts()) {
            name.setText(cn.getName());
            mobile.setText(cn.getPhoneNumber());
            city.setText(cn.getCity());
            break;
        }
        Bitmap profilebmp = new MyProfileImage().getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        // When no picture has been saved, the image from the layout stays.
        if (profilebmp != null) {
            ((ImageView) findViewById(R.id.profile_picture)).setImageBitmap(profilebmp);
        }

        findViewById(R.id.pick_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, getString(R.string.profile_pick_picture)), PICK_IMAGE);
            }
        });

        findViewById(R.id.save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = "";
                String lng = "";
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // There may be no last fix; latitude and longitude are then stored as empty
                // strings.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                }
                // Values are trimmed so stray leading or trailing spaces are not stored.
                new DatabaseHandler(ProfileActivity.this).saveContact(new Contact(name.getText().toString().trim(),
                        mobile.getText().toString().trim(), city.getText().toString().trim(), lat, lng));
                Toast.makeText(getApplicationContext(), R.string.profile_saved, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the chooser, or a result without a content address, leaves the picture as it
        // was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picture = BitmapFactory.decodeStream(in);
                in.close();
                // Kept small: every screen's toolbar decodes it when the screen opens.
                float scale = Math.min(1f, 256f / Math.max(picture.getWidth(), picture.getHeight()));
                // The scale caps the longer side at 256 and never enlarges. 1024 × 768 gives 0.25
                // and so 256 × 192. 200 × 100 gives 1.28, capped at 1, so it stays 200 × 100.
                picture = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                        Math.round(picture.getHeight() * scale), true);
                // MODE_PRIVATE overwrites any earlier ProfilePicture.png in the app's own files.
                FileOutputStream out = openFileOutput("ProfilePicture.png", Context.MODE_PRIVATE);
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                ((ImageView) findViewById(R.id.profile_picture)).setImageBitmap(picture);
            } catch (Exception e) {
                // Reached when the stream cannot be opened, when the data is not an image
                // (decodeStream returns null and getWidth throws), or when the file cannot be
                // written.
                Toast.makeText(this, R.string.profile_picture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
