package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * Shows the NewsId string from the launching intent in the news_id view and also as a short toast.
 */
public class NotificationNews extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_news);

		// getStringExtra returns null when the intent carries no NewsId extra.
		String NewsId = getIntent().getStringExtra("NewsId");
		TextView txtNewsId = (TextView) findViewById(R.id.news_id);
		txtNewsId.setText(NewsId);
		Toast.makeText(NotificationNews.this,NewsId,Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_notification_news, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Returning true marks the settings item as handled, although nothing else runs for
			// it.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
