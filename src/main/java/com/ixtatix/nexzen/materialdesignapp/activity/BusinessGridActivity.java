package com.ixtatix.nexzen.materialdesignapp.activity;

import android.support.v7.app.AppCompatActivity;

// SKELETON: replaced by the real screen.
public class BusinessGridActivity extends AppCompatActivity {
}
