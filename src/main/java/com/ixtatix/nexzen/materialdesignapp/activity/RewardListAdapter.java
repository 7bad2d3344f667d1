/*
 * Builds list rows from three parallel arrays. For each position, getView inflates a new
 * reward_list_item row and fills its title, details and image from the same index of web, webdata
 * and imageId.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

public class RewardListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final String[] webdata;

    private final Integer[] imageId;

    public RewardListAdapter(Activity context, String[] web,String[] webdata,Integer[] imageId) {
        // The superclass gets web, so web's length sets the row count. webdata and imageId must be
        // at least that long, or getView throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.section_list_item, web);

        this.context = context;
        this.web = web;
        this.webdata = webdata;
        this.imageId = imageId;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view argument is not used, so every call inflates a fresh row. With a null
        // root, the attach flag has no effect and no layout params are generated from a parent.
        View rowView= inflater.inflate(R.layout.reward_list_item, null,true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.item_text);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.item_details);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.item_image);

        txtTitle.setText(web[position]);
        txtDescription.setText(webdata[position]);
        imageView.setImageResource(imageId[position]);

        return rowView;
    }
}
