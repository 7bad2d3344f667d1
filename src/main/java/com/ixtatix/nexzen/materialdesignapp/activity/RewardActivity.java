/*
 * Shows reward progress. The purchase button opens RewardPurchasePoints. Every onResume starts a
 * TextTask for this device's rewards, so coming back from a purchase reloads them. The reply
 * carries the total points and the rewards, which RewardsJSONParser turns into maps. The maps are
 * then split into three parallel arrays for RewardListAdapter.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.RewardsJSONParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The rewards with this device's points, each marked achieved or not; a button opens
 * RewardPurchasePoints to register a purchase. The list reloads whenever the screen shows again.
 */
public class RewardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        findViewById(R.id.reward_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RewardPurchasePoints.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // onResume also follows onCreate, so this covers the first load and onCreate needs none of
        // its own.
        new DownloadTask().execute("https://rewards-api.example/app9/getRewards.php?DeviceId=" + telephonymanager.getDeviceId());
    }

    private class DownloadTask extends TextTask {
        @Override
        protected void onPostExecute(String result) {
            // A null result means nothing was fetched; the screen keeps what it last showed.
            if (result == null) {
                return;
            }
            try {
                JSONObject record_details = new JSONObject(result);
                ((TextView) findViewById(R.id.reward_points)).setText(
                        getString(R.string.reward_my_points, record_details.getString("MyPoints")));
                List<HashMap<String, Object>> rewards = new RewardsJSONParser().parse(record_details);
                String[] points = new String[rewards.size()];
                String[] achieved = new String[rewards.size()];
                Integer[] images = new Integer[rewards.size()];
                for (int i = 0; i < rewards.size(); i++) {
                    // String.valueOf turns a missing value into "null", which counts as not
                    // achieved. Only a value ending in reward_yes counts as achieved.
                    boolean yes = String.valueOf(rewards.get(i).get("AchievedOrNot")).endsWith("reward_yes");
                    points[i] = (String) rewards.get(i).get("Points");
                    achieved[i] = getString(yes ? R.string.reward_achieved : R.string.reward_not_achieved);
                    // The three arrays share index i, so entry i of each describes the same
                    // reward.
                    images[i] = yes ? R.drawable.reward_yes : R.drawable.reward_no;
                }
                ((ListView) findViewById(R.id.reward_list)).setAdapter(
                        new RewardListAdapter(RewardActivity.this, points, achieved, images));
            } catch (Exception e) {
                // The points text may already be set when a later step throws; the list then keeps
                // its previous adapter.
                Log.d("Rewards", e.toString());
            }
        }
    }
}
