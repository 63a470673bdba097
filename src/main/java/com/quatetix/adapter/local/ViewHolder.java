/*
 * Holds one list row's child views and is stored as the row's tag, so recycled rows skip the view
 * lookups.
 */
package com.quatetix.adapter.local;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
	public ImageView typeIco;
	public TextView name;
	public TextView info;
	public ImageButton button;
	public ProgressBar progressBar;
	public ImageView present;
}
