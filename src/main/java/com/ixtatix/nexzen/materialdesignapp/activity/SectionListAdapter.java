/*
 * Gives SubMenuActivity's section rows by reusing RewardListAdapter unchanged. The constructor
 * only passes the three arrays through.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;

/**
 * One row per dashboard section: title, one line about it and its image. webdata and imageId are
 * parallel to web. The rows are RewardListAdapter's (reward_list_item has the same views as
 * section_list_item).
 */
public class SectionListAdapter extends RewardListAdapter {

    /**
     * Callers pass web, webdata and imageId index-aligned, as SubMenuActivity does with two
     * entries each.
     */
    public SectionListAdapter(Activity context, String[] web,String[] webdata,Integer[] imageId) {
        super(context, web, webdata, imageId);
    }
}
