/*
 * Supplies the rows of a movie list. For each position, getView inflates a new movie_list_item
 * layout and fills its title, description, release date and image from the same index of four
 * parallel arrays given at construction.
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

public class MovieListItemAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	private final String[] webdata;
	private final String[] webdate;
	private final Integer[] imageId;

	/**
	 * The web array is passed to ArrayAdapter, so its length sets the row count. The other three
	 * arrays are read at the same position and must be at least as long, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MovieListItemAdapter(Activity context, String[] web, String[] webdata, String[] webdate, Integer[] imageId) {
		super(context, R.layout.movie_list_item, web);
		this.context = context;
		this.web = web;
		this.webdata = webdata;
		this.webdate = webdate;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.movie_list_item, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.movie_title);
		TextView txtDescription = (TextView) rowView.findViewById(R.id.movie_description);
		TextView txtDate = (TextView) rowView.findViewById(R.id.release_date);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.movie_image);

		txtTitle.setText(web[position]);
		txtDescription.setText(webdata[position]);
		txtDate.setText(webdate[position]);
		imageView.setImageResource(imageId[position]);

		return rowView;
	}
}
