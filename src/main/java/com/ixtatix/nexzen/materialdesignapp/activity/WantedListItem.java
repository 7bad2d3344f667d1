/*
 * Turns three parallel string arrays into list rows, each showing the title, city and description
 * at the same index. The superclass gets only the title array, so its length sets how many rows
 * are asked for, and the city and description arrays must be at least that long.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

public class WantedListItem extends ArrayAdapter<String>
{

    /**
     * Used only for its layout inflater when rows are built.
     */
    private final Activity context;
    private final String[] web;
    private final String[] webcity;
    private final String[] webdescription;

    public WantedListItem(Activity context, String[] web, String[] webcity, String[] webdescription)
    {
        super(context, R.layout.wanted_list_item, web);
        this.context = context;
        this.web = web;
        this.webcity = webcity;
        this.webdescription = webdescription;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {

        // Each call inflates a new row and fills its three text views from the arrays at this
        // position.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.wanted_list_item, null, true);
        final TextView txtTitle = (TextView) rowView.findViewById(R.id.wanted_heading);
        final TextView txtCity = (TextView) rowView.findViewById(R.id.wanted_city);
        final TextView txtDescription = (TextView) rowView.findViewById(R.id.description);
        txtTitle.setText(web[position]);
        txtCity.setText(webcity[position]);
        txtDescription.setText(webdescription[position]);
        return rowView;
    }
}
