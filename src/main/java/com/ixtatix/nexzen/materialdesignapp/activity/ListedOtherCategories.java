/*
 * Gives BusinessInfoActivity its text: the info_listed_other string resource formatted with the
 * AlsoListedInSubCategories extra of the Intent that started this screen.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The other sub-categories a business is listed in, as the screen that starts it passes them.
 */
public class ListedOtherCategories extends BusinessInfoActivity {

    @Override
    String details(Intent i) {
        return getString(R.string.info_listed_other, i.getStringExtra("AlsoListedInSubCategories"));
    }
}
