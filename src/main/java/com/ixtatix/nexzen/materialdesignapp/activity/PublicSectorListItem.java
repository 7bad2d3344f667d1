package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * One row per public sector office: name, phone and address. webphone and webaddress are read at
 * the same position as web.
 */
public class PublicSectorListItem extends ArrayAdapter<String>
{

    private final Activity context;
    private final String[] web;
    private final String[] webphone;
    private final String[] webaddress;

    public PublicSectorListItem(Activity context, String[] web, String[] webphone, String[] webaddress)
    {
        super(context, R.layout.gov_dept_list_item, web);
        this.context = context;
        this.web = web;
        this.webphone = webphone;
        this.webaddress = webaddress;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.gov_dept_list_item, null, true);
        TextView txtName = (TextView) rowView.findViewById(R.id.dept_name);
        TextView txtPhone = (TextView) rowView.findViewById(R.id.dept_phone);
        TextView txtAddress = (TextView) rowView.findViewById(R.id.dept_address);
        txtName.setText(web[position]);
        txtPhone.setText(webphone[position]);
        txtAddress.setText(webaddress[position]);
        return rowView;
    }
}
