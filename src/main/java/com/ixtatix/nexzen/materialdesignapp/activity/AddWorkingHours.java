/*
 * Shows a single-choice list of working-hour options fetched as JSON from a web service, then
 * passes the chosen id to AddHolidays along with the business details this screen received.
 * onCreate copies the incoming extras into fields, shows a spinner and starts DownloadTask. Its
 * background step calls downloadUrl, and onPostExecute parses the reply into m_data and calls
 * setworkinghours, which binds the list and the Next button. m_data and selectedworkinghourid are
 * shared by the parser, the list's click handler and the button, so the button works only after a
 * download returns a non-null reply.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddWorkingHours extends AppCompatActivity {

	/**
	 * Points at this activity, so the anonymous listeners and the task can find views and create
	 * adapters and dialogs.
	 */
	AddWorkingHours m_this;

	/**
	 * One map per list row, with keys "Id", "WorkingHour" and "checked". The adapter reads these
	 * keys directly.
	 */
	ArrayList<HashMap<String, Object>> m_data;

	/**
	 * Holds the ids received from the previous screen and the tapped row's id. Each id stays 0
	 * when its extra is absent or no row has been picked.
	 */
	int selectedbusinescategory, selectedcity, selectedworkinghourid,CityIdint,BusinessCategoryIdint,BusinessSubCategoryIdint,ExecutiveIdint;

	/**
	 * Holds text extras that are carried unchanged to AddHolidays. An extra that is absent leaves
	 * its field null.
	 */
	String CompanyNamestr, Designationstr,
			AddressStr, ContactPersonstr,Pincodestr, LandlineNostr, MobileNostr, EstablishedAtstr, EmailIdstr,BriefDetailsstr,Websitestr,FaxNostr;

	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_working_hours);
		super.setTitle("Add working hours");

		m_this = this;

		// The spinner stays up until onPostExecute or onDestroy dismisses it. Touches outside the
		// dialog do not cancel it.
		progress = new ProgressDialog(m_this);
		progress.setMessage("Please wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		Intent i = getIntent();

		ExecutiveIdint = i.getIntExtra("ExecutiveId", 0);
		BusinessCategoryIdint = i.getIntExtra("BusinessCategoryId", 0);
		BusinessSubCategoryIdint = i.getIntExtra("BusinessSubCategoryId", 0);
		CompanyNamestr = i.getStringExtra("CompanyName");
		AddressStr = i.getStringExtra("Address");
		ContactPersonstr = i.getStringExtra("ContactPerson");
		 Designationstr = i.getStringExtra("Designation");
		Pincodestr = i.getStringExtra("Pincode");
		CityIdint = i.getIntExtra("CityId", 0);
		LandlineNostr = i.getStringExtra("LandlineNo");
		MobileNostr = i.getStringExtra("MobileNo");
		EstablishedAtstr = i.getStringExtra("EstablishedAt");
		EmailIdstr = i.getStringExtra("EmailId");
		FaxNostr = i.getStringExtra("FaxNo");
		Websitestr = i.getStringExtra("Website");
		BriefDetailsstr = i.getStringExtra("BriefDetails");
		

		m_data = new ArrayList<HashMap<String, Object>>();

		// Execute Download Async Task
		String strUrl = 
				"http://appserver.example/app9/getWorkingHours.php";
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(strUrl);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog here as well, because the activity can be destroyed before the
		// download finishes.
		progress.dismiss();
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays null if downloadUrl throws. Closing the stream in downloadUrl's finally block is
		 * the only way an IOException can escape it.
		 */
		String data = null;

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			// Returns null when there is no network. Returns an empty string when the connection
			// or the read failed inside downloadUrl.
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
			// A null result means no network. An empty string fails JSON parsing below, which tells
			// the user and still sets up the list and the button listener.
			if (result != null) {
				try {
					JSONObject record_details = new JSONObject(result);

					if (record_details != null) {
						// Expects a reply shaped like
						// {"WorkingHours":[{"Id":"5","WorkingHour":"..."}]}. A missing
						// "WorkingHours" key throws and is handled by the catch below.
						JSONArray jrecord = record_details
								.getJSONArray("WorkingHours");
						// Each element needs string fields "Id" and "WorkingHour". A missing field
						// aborts the loop, and the rows read before it are shown.
						for (int i = 0; i < jrecord.length(); i++) {
							JSONObject newrecord = (JSONObject) jrecord.get(i);

							String id = newrecord.getString("Id");
							String workinghours = newrecord.getString("WorkingHour");
							

							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("Id", id);
							map.put("WorkingHour", workinghours);
							

							m_data.add(map);
						}
						setworkinghours();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Working hours could not be loaded", Toast.LENGTH_SHORT).show();
					setworkinghours();
				}
			}
		}
	}

	public void setworkinghours() {
		// Resets every row to unchecked before binding, so the radio buttons start with no choice
		// made.
		for (HashMap<String, Object> m : m_data) {
			m.put("checked", false);
		}

		ListView lv = (ListView) m_this.findViewById(R.id.lv1);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// SimpleAdapter binds the Boolean "checked" value to the Checkable RadioButton and the two
		// strings to the text views.
		final SimpleAdapter adapter = new SimpleAdapter(m_this, m_data,
				R.layout.working_hours_row , new String[] { "Id", "WorkingHour","checked" },
				new int[] { R.id.txtId, R.id.txtWorkingHour, R.id.rb_Choice });

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				RadioButton rb = (RadioButton) v.findViewById(R.id.rb_Choice);
				// Tapping a row that is already checked does nothing, so the current choice stays
				// as it is.
				if (rb.isChecked() == false) {
					for (HashMap<String, Object> m : m_data) {
						m.put("checked", false);
					}

					TextView idtext = (TextView) v.findViewById(R.id.txtId);
					// The id is read from the row's displayed text, not from m_data. For example,
					// if the tapped row shows "7", selectedworkinghourid becomes 7.
					selectedworkinghourid  = Integer.parseInt(idtext.getText()
							.toString());

					// Marks only the tapped position after the loop above cleared every row.
					// notifyDataSetChanged then redraws the radio buttons so exactly one is
					// checked.
					m_data.get(position).put("checked", true);

					adapter.notifyDataSetChanged();
				}

			}

		});
		
		Button nextButton  = (Button) m_this.findViewById(R.id.Button01);
		// Forwards every carried field under its original key. If no row was tapped, WorkingHourId
		// is sent as 0.
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent nextScreen = new Intent(getApplicationContext(), AddHolidays.class);
				nextScreen.putExtra("BusinessCategoryId", BusinessCategoryIdint);
				nextScreen.putExtra("BusinessSubCategoryId", BusinessSubCategoryIdint);
				nextScreen.putExtra("ExecutiveId", ExecutiveIdint);
				nextScreen.putExtra("CompanyName", CompanyNamestr);
				nextScreen.putExtra("Address", AddressStr);
				nextScreen.putExtra("ContactPerson", ContactPersonstr);
				nextScreen.putExtra("Designation", Designationstr);
				
				nextScreen.putExtra("Pincode", Pincodestr);
				nextScreen.putExtra("CityId", CityIdint);
				nextScreen.putExtra("LandlineNo", LandlineNostr);
				nextScreen.putExtra("MobileNo", MobileNostr);
				nextScreen.putExtra("EstablishedAt", EstablishedAtstr);
				nextScreen.putExtra("EmailId", EmailIdstr);
				
				
				nextScreen.putExtra("FaxNo", FaxNostr);
				nextScreen.putExtra("Website", Websitestr);
				nextScreen.putExtra("BriefDetails", BriefDetailsstr);
				nextScreen.putExtra("WorkingHourId", selectedworkinghourid);
				
				
				startActivity(nextScreen);
				
				
			}
		});
	}

	// Checks whether a network connection is available
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Counts as available only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private String downloadUrl(String strUrl) throws IOException {
		// The empty default is what a failed connection or read returns, because data is assigned
		// only after the whole body has been read.
		String data = "";
		InputStream iStream = null;
		if (isNetworkAvailable()) {
			try {
				URL url = new URL(strUrl);

				// Creating an http connection to communicate with url
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				// Connecting to url
				urlConnection.connect();

				// Reading data from url
				iStream = urlConnection.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						iStream));
				StringBuffer sb = new StringBuffer();

				String line = "";
				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so the lines are joined with no separator. This
					// is harmless for JSON.
					sb.append(line);
				}

				data = sb.toString();

				br.close();

			} catch (Exception e) {
				Log.d("Exception while downl", e.toString());
			} finally {
				if (iStream != null) {
					iStream.close();
				}
			}
		} else {
			// Null signals no network to the caller, which then skips parsing and the list setup
			// entirely.
			data = null;
		}
		return data;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_working_hours, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Consumes the settings item without taking any other action. All other items go to
			// the default handling.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
