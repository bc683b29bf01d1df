/*
 * Shows label/value pairs from the "acountInfo" intent extra as a list, with a yellow header bar
 * above it. parseRows turns the flat string array into rows marked top, middle or bottom. The back
 * button and the exit button delegate to the inherited goBack and exitSession.
 */
package com.zalrelia.mobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.InfoRow;
import unnamed.InfoRowAdapter;
import unnamed.RowPosition;

public class GenericInfoActivity extends DetalleActivity
{

	ListView infoList2;

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;
		trackActivity(this);
		// shouldRefresh is inherited and makes the screen redraw when it is shown again.
		if (shouldRefresh)
		{
			refreshScreen();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infolayout);

		infoList2 = (ListView) findViewById(R.id.listview_info);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		backButton.setTypeface(regularFont);
		exitButton.setTypeface(regularFont);
		infoList2.setScrollbarFadingEnabled(false);

		// recibir parametros
		Bundle b = getIntent().getExtras();

		// Without extras, the adapter receives null rows and the header shows the default title.
		InfoRow[] infoRow = null;
		String yellowBarText = "";
		if (b != null)
		{
			infoRow = parseRows(b.getStringArray("acountInfo"));
			yellowBarText = b.getString("yellowbartxt");
		}

		LayoutInflater li = getLayoutInflater();
		LinearLayout yellowbarLayout = (LinearLayout) li.inflate(R.layout.yellowbar, (ViewGroup) null);
		InfoRowAdapter adapter = new InfoRowAdapter(this, R.layout.inforow, infoRow, this, 4);

		TextView yellowbartxt = (TextView) yellowbarLayout.getChildAt(0);
		// When no extras were passed, yellowBarText keeps its initial literal and the default
		// title is shown.
		yellowbartxt.setText(yellowBarText == "" ? "Saldos Consolidados - Detalle" : yellowBarText);
		yellowbartxt.setTypeface(regularFont);
		infoList2.addHeaderView(yellowbarLayout);
		infoList2.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			goBack(this);
		} else if (v == exitButton)
		{
			exitSession(this);
		}
	}

	public InfoRow[] parseRows(String[] data)
	{
		// Expects an even-length array of label and value pairs. Example: six strings give three
		// rows, with index 0 as top, index 2 as mid (2 < 4) and index 4 as bot. Four strings give
		// top then bot. Two strings give a single top row.
		InfoRow[] infoitems = new InfoRow[data.length / 2];
		InfoRow item = null;
		RowPosition position = RowPosition.top;
		for (int index = 0; index < data.length; index += 2)
		{
			position = (index == 0 ? RowPosition.top : (index < data.length - 2 ? RowPosition.mid : RowPosition.bot));
			item = new InfoRow(data[index], data[index + 1], false, position, false);
			infoitems[index / 2] = item;
		}

		return infoitems;
	}
}
