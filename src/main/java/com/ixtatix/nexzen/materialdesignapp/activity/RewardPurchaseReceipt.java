/*
 * Shows the receipt of a purchase by formatting the ten extras from RewardPurchasePoints into the
 * reward_receipt text in one call.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/** The receipt of a purchase just registered by RewardPurchasePoints, from the ten extras it passes. */
public class RewardPurchaseReceipt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_purchase_receipt);
        // The arguments fill the format's placeholders in this order, so reordering them here or
        // in the string resource moves values. CityId is read as an int, 0 when absent; a missing
        // string extra gives null.
        Intent i = getIntent();
        ((TextView) findViewById(R.id.receipt_text)).setText(getString(R.string.reward_receipt,
                i.getStringExtra("PurchaserId"), i.getStringExtra("CompanyNameStr"),
                i.getStringExtra("CompanyAddressStr"), i.getIntExtra("CityId", 0),
                i.getStringExtra("CompanyMobileNoStr"), i.getStringExtra("PurchaseProductStr"),
                i.getStringExtra("PurchaseAmountStr"), i.getStringExtra("DescriptionStr"),
                i.getStringExtra("NameStr"), i.getStringExtra("MobileNoStr")));
    }
}
