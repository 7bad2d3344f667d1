package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * One row per dashboard section: title, one line about it and its image. webdata and imageId are
 * parallel to web.
 */
public class SectionListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final String[] webdata;

    private final Integer[] imageId;

    public SectionListAdapter(Activity context, String[] web,String[] webdata,Integer[] imageId) {
        super(context, R.layout.section_list_item, web);

        this.context = context;
        this.web = web;
        this.webdata = webdata;
        this.imageId = imageId;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.section_list_item, null,true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.item_text);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.item_details);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.item_image);

        txtTitle.setText(web[position]);
        txtDescription.setText(webdata[position]);
        imageView.setImageResource(imageId[position]);

        return rowView;
    }
}
