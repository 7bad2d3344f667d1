/*
 * Binds the rows of a news list. For each position, getView inflates a new news_list_item layout
 * and fills its heading, body text, date and image from the matching index of four parallel
 * arrays.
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

public class NewsListItem extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	private final String[] webdata;
	private final String[] webdate;
	private final Integer[] imageId;

	/**
	 * The row count comes from web through the super call. Because webdata, webdate and imageId
	 * are read at the same index, each must be at least that long.
	 */
	public NewsListItem(Activity context, String[] web, String[] webdata, String[] webdate, Integer[] imageId) {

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
		View rowView = inflater.inflate(R.layout.news_list_item, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.news_heading);
		TextView txtDescription = (TextView) rowView.findViewById(R.id.news_matter);
		TextView txtDate = (TextView) rowView.findViewById(R.id.news_date);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.news_image);
		txtTitle.setText(web[position]);
		txtDescription.setText(webdata[position]);
		txtDate.setText(webdate[position]);

		// imageId holds Integer objects, so each element is unboxed here and must be a non-null
		// drawable resource id.
		imageView.setImageResource(imageId[position]);
		return rowView;
	}
}
