/*
 * Home screen of the PDF reader with two tabs: a history list read from SharedPreferences and a
 * file browser that starts at the external storage root. Both tabs use SimpleAdapters over row
 * maps with the keys icon, name, info and path. showFolder and showHistory refill the backing list
 * in place and then notify the adapter. A directory click moves folder and lists it again. A PDF
 * or history click goes through open, which checks that the file exists, puts the path at the top
 * of the stored history and starts DocReaderActivity. onResume reloads the history and sets the
 * update notice.
 */
package com.Zaltero.Mobile.PDF;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.Zaltero.common.CommonStatic;
import com.quatetix.config.ConfigInfo;
import com.rdweiba.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * PDF 阅读器首页：打开历史和文件浏览两页，点击 PDF 在 DocReaderActivity 中打开；
 * 下载到的更新信息表明阅读器需要或可以更新时给出提示。
 */
public class ActHomepage extends Activity {
	/**
	 * Key inside the HISTORYMANAGER_TAG preferences whose value holds the history as
	 * newline-separated lines.
	 */
	private static final String HISTORY_KEY = "history";
	/**
	 * The adapters are built over these exact list instances, so the lists are cleared and
	 * refilled, never replaced; click handlers also index them by list position.
	 */
	private final List<HashMap<String, Object>> history = new ArrayList<HashMap<String, Object>>();
	private final List<HashMap<String, Object>> files = new ArrayList<HashMap<String, Object>>();
	/**
	 * Folder shown in the file tab; it changes on each directory click, including the up row.
	 */
	private File folder = Environment.getExternalStorageDirectory();
	private SimpleAdapter historyAdapter;
	private SimpleAdapter filesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_homepage);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		CommonStatic.createTab(tabHost, new String[] { "历史", "文件" }, new int[] { R.id.hp_history, R.id.hp_files }, this,
				new int[] { CommonStatic.DRAW_PDF_DEFAULT_ICON, CommonStatic.DRAW_DIR_DEFAULT_ICON });
		// The three keys fill the three views of the row layout; "path" is not displayed and is
		// only read back on click.
		String[] from = { "icon", "name", "info" };
		int[] to = { R.id.hp_item_icon, R.id.hp_item_name, R.id.hp_item_info };
		historyAdapter = new SimpleAdapter(this, history, CommonStatic.HISTORY_ITEM_LAYOUT, from, to);
		filesAdapter = new SimpleAdapter(this, files, CommonStatic.HISTORY_ITEM_LAYOUT, from, to);
		ListView historyList = (ListView) findViewById(R.id.hp_history);
		ListView filesList = (ListView) findViewById(R.id.hp_files);
		historyList.setAdapter(historyAdapter);
		filesList.setAdapter(filesAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open((String) history.get(position).get("path"));
			}
		});
		filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = new File((String) files.get(position).get("path"));
				if (file.isDirectory()) {
					folder = file;
					showFolder();
				} else {
					open(file.getPath());
				}
			}
		});
		// Only the file tab is filled here. The history is filled in onResume, which also runs on
		// return from the reader, so a document just opened shows at the top.
		showFolder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showHistory();
		TextView notice = (TextView) findViewById(R.id.hp_update);
		UpdateInfoBean info = NetLoaderHelper.readUpdateInfo(this);
		String version = ConfigInfo.getDesVersion();
		// The notice is shown first and hidden only in the last branch; a must-update message
		// takes priority over an optional new version.
		notice.setVisibility(View.VISIBLE);
		if (info != null && info.currentReaderMustUpdate(version)) {
			notice.setText("阅读器版本过低，请更新到 " + info.getTheNewestMustUpdateVersion());
		} else if (info != null && info.currentReaderCanUpdate(version) && info.getNewestVersionInfo() != null) {
			notice.setText("阅读器有新版本 " + info.getNewestVersionInfo().vid);
		} else {
			notice.setVisibility(View.GONE);
		}
	}

	private static HashMap<String, Object> item(int icon, String name, String info, String path) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("icon", icon);
		item.put("name", name);
		item.put("info", info);
		item.put("path", path);
		return item;
	}

	/** 当前目录：上一级、子目录和 PDF 文件 */
	private void showFolder() {
		files.clear();
		// The up row needs both a parent and a folder other than the storage root, so browsing
		// that starts at the root cannot climb above it through this row.
		if (folder.getParentFile() != null && !folder.equals(Environment.getExternalStorageDirectory())) {
			files.add(item(CommonStatic.DRAW_FileScan_UPDIR_DEFAULT_ICON, CommonStatic.UPFOLDER, "", folder.getParent()));
		}
		// listFiles returns null for a folder that cannot be listed; then only the up row, if any,
		// is shown.
		File[] children = folder.listFiles();
		if (children != null) {
			// File compares by path, so directories and PDFs are interleaved in path order rather
			// than grouped.
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory()) {
					files.add(item(CommonStatic.DRAW_DIR_DEFAULT_ICON, child.getName(), "", child.getPath()));
				} else if (child.getName().toLowerCase().endsWith(CommonStatic.FILE_TYPE)) {
					files.add(item(CommonStatic.DRAW_PDF_DEFAULT_ICON, CommonStatic.cutFilenameToAdapter(child.getName()),
							CommonStatic.GetFileSizeString(child.getPath()), child.getPath()));
				}
			}
		}
		filesAdapter.notifyDataSetChanged();
	}

	/** 历史存为 "路径\t时间" 的行，最近的在前 */
	private void showHistory() {
		history.clear();
		for (String line : historyLines()) {
			// A line without a tab splits into one part, and its info column stays empty.
			String[] parts = line.split("\t");
			history.add(item(CommonStatic.DRAW_PDF_DEFAULT_ICON, CommonStatic.cutFilenameToAdapter(parts[0]),
					parts.length > 1 ? parts[1] : "", parts[0]));
		}
		historyAdapter.notifyDataSetChanged();
	}

	private List<String> historyLines() {
		// An empty stored value splits into a single empty string, which the length check below
		// drops, giving no history.
		String stored = getSharedPreferences(CommonStatic.HISTORYMANAGER_TAG, MODE_PRIVATE).getString(HISTORY_KEY, "");
		List<String> lines = new ArrayList<String>();
		for (String line : stored.split("\n")) {
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		return lines;
	}

	private void open(String path) {
		// A missing file only shows a dialog; the history is left unchanged and the reader is not
		// started.
		if (!CommonStatic.isExistsByFilename(path)) {
			CommonStatic.alertDialogByFileNoFound(this);
			return;
		}
		List<String> lines = historyLines();
		// The loop walks backwards so a removal does not shift indexes still to be visited.
		// Matching on path plus tab keeps /a.pdf from removing an entry for /a.pdf.bak.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(path + "\t")) {
				lines.remove(i);
			}
		}
		// The new entry goes to index 0, so the list stays newest first and the path appears at
		// most once.
		lines.add(0, path + "\t" + CommonStatic.getCurrentTimeString());
		StringBuilder stored = new StringBuilder();
		// Only the first MAX_ITEM_NUM lines are written back. If that limit were 3 and three
		// entries were stored, the new one and the two newest old ones would be kept.
		for (int i = 0; i < lines.size() && i < CommonStatic.MAX_ITEM_NUM; i++) {
			stored.append(lines.get(i)).append('\n');
		}
		SharedPreferences.Editor editor = getSharedPreferences(CommonStatic.HISTORYMANAGER_TAG, MODE_PRIVATE).edit();
		// commit writes synchronously, so the history is saved before the reader activity starts.
		editor.putString(HISTORY_KEY, stored.toString()).commit();
		startActivity(new Intent(this, DocReaderActivity.class).putExtra("path", path));
	}
}
