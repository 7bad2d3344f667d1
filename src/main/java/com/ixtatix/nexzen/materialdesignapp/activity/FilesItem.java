package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * Row count comes from web; webdate is read at the same index, so it must be at least as long as
 * web.
 */
public class FilesItem extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] web;
	private final String[] webdate;

	public FilesItem(Activity context, String[] web, String[] webdate) {
		super(context, R.layout.file_list_item, web);

		this.context = context;

		this.web = web;

		this.webdate = webdate;

	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// Every call inflates a new row; the view passed in is not reused.
		View rowView= inflater.inflate(R.layout.file_list_item, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.file_heading);
		TextView txtDate = (TextView) rowView.findViewById(R.id.file_path);

		txtTitle.setText(web[position]);
		txtDate.setText(webdate[position]);

		return rowView;
	}

}
