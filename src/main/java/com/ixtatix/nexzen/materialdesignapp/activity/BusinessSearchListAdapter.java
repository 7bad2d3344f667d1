/*
 * Renders list rows from four parallel arrays. Each row shows a title, an address, a category and
 * an image, all taken from the same position.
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

public class BusinessSearchListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] web;
    private final String[] webdata;
    private  final String[] webcategory;
    private final Integer[] imageId;
    public BusinessSearchListAdapter(Activity context,
                        String[] web,String[] webdata,String[] webcategory, Integer[] imageId) {
        // The web array sets the item count, so webdata, webcategory and imageId must each be at
        // least as long as web, or getView throws when it indexes past their end.
        super(context, R.layout.sad_demice_list_item, web);
        this.context = context;
        this.web = web;
        this.webdata=webdata;
        this.webcategory=webcategory;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is not reused. With a
        // null root, the attach flag has no effect and the inflated row itself is returned.
        View rowView= inflater.inflate(R.layout.buss_search_result_list_item, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.business_heading);
        TextView txtDescription = (TextView) rowView.findViewById(R.id.company_address);
        TextView txtCategory = (TextView) rowView.findViewById(R.id.bussiness_category);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.company_image);
        txtTitle.setText(web[position]);
        txtDescription.setText(webdata[position]);
        txtCategory.setText(webcategory[position]);
        // imageId holds drawable resource ids, which setImageResource loads directly.
        imageView.setImageResource(imageId[position]);
        return rowView;
    }
}
