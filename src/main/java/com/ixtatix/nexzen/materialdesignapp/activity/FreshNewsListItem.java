/*
 * Adapts parallel arrays of headings, descriptions, dates and drawable ids into news rows for a
 * list view, one row per position. The row count comes from web through the superclass, and each
 * getView call reads the same index from all four arrays.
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

public class FreshNewsListItem extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] web;
	private final String[] webdata;
	private final String[] webdate;
	private final Integer[] imageId;

	/**
	 * webdata, webdate and imageId must be at least as long as web, or getView throws for the
	 * later rows.
	 */
	public FreshNewsListItem(Activity context, String[] web, String[]webdata, String[]webdate, Integer[] imageId) {
		super(context, R.layout.news_list_item, web);

		this.context = context;

		this.web = web;
		this.webdata = webdata;
		this.webdate = webdate;
		this.imageId = imageId;

	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// Inflating with a null root means the row's layout parameters are not set by any parent
		// here, and the attach flag has no effect.
		View rowView= inflater.inflate(R.layout.news_list_item, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.news_heading);
		TextView txtDescription = (TextView) rowView.findViewById(R.id.news_matter);
		TextView txtDate = (TextView) rowView.findViewById(R.id.news_date);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.news_image);

		txtTitle.setText(web[position]);
		txtDescription.setText(webdata[position]);
		txtDate.setText(webdate[position]);
		// imageId holds boxed values, so a null entry fails when it is unboxed for
		// setImageResource.
		imageView.setImageResource(imageId[position]);

		return rowView;
	}

}
