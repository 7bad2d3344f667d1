/*
 * Lists the two Info/Utility entries as section rows and opens GovDeptActivity or
 * PublicSectorActivity depending on the row tapped.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;

/** The Info/Utility section: government offices and public representatives. */
public class SubMenuActivity extends AppCompatActivity {

    /**
     * Entry i of web, webdata and imageId makes row i, and the click handler below depends on this
     * order.
     */
    String[] web = {"GOVERNMENT OFFICES", "PUBLIC REPRESENTATIVES"};
    String[] webdata = {"Hospitals, police, gas, power, transport..", "MPs and MLAs of the district.."};
    Integer[] imageId = {R.drawable.city, R.drawable.city};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(new SectionListAdapter(this, web, webdata, imageId));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 opens GovDeptActivity. Every other position opens
                // PublicSectorActivity, so a third row added to the arrays would open it too.
                startActivity(new Intent(getApplicationContext(),
                        position == 0 ? GovDeptActivity.class : PublicSectorActivity.class));
            }
        });
    }
}
