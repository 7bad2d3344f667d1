package com.ixtatix.nexzen.materialdesignapp;

import android.support.v7.app.AppCompatActivity;

// SKELETON: replaced by the real screen.
public class BusinessMorePhotos extends AppCompatActivity {
}
