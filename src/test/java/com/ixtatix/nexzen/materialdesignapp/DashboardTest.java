package com.ixtatix.nexzen.materialdesignapp;

import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.activity.DashboardListActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.SelfyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DashboardTest extends AppTest {

    @Test
    public void listDashboardOpensEachSection() {
        DashboardListActivity dashboard = start(DashboardListActivity.class);
        ListView list = (ListView) dashboard.findViewById(R.id.section_list);
        assertEquals(14, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        follow(dashboard, SelfyActivity.class);
    }
}
