/*
 * Binds a list of ContentInfo items, folders and downloadable files, to list rows. For each row it
 * picks an icon, a name size and an action button from the item's download status. Button clicks
 * change the item's status, save it through DBHelper, start DownloadService2 with a tag extra and
 * the item, and post a message code through SendMessage. Each bound ViewHolder is also kept in
 * holders and in a map keyed by product GUID, so other code can update a row's progress without
 * rebinding it.
 */
package com.quatetix.adapter.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.Db.DBHelper;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.service.DownloadService2;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.Utils;
import com.quatetix.view.local.DuoBenActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class BookListAdapter extends BaseAdapter {
	/**
	 * A holder is added the first time getView binds it. Recycled rows do not add it again.
	 */
	private ArrayList<ViewHolder> holders;
	private Activity activity;
	private ArrayList<ContentInfo> infos;
	private DBHelper db;
	private SendMessage send;
	/**
	 * Keyed by product GUID. Because rows are recycled, one holder can sit under several keys, and
	 * only its latest binding matches what the row shows.
	 */
	private Map<String, ViewHolder> mViewHolderMap;

	public BookListAdapter(Activity activity, ArrayList<ContentInfo> infos,
			Handler handler) {
		holders = new ArrayList<ViewHolder>();
		this.activity = activity;
		this.infos = infos;
		db = DBHelper.getInstance(activity);
		// Row buttons send code 8 after opening a file and code 22 after any download state
		// change.
		this.send = new SendMessage(handler);
		mViewHolderMap = new Hashtable<String, ViewHolder>();
	}

	public ArrayList<ViewHolder> getHolders() {
		return holders;
	}

	public Map<String, ViewHolder> getProgressMap() {
		return mViewHolderMap;
	}

	public void setInfoList(ArrayList<ContentInfo> infos) {
		// Only replaces the list; nothing here notifies the adapter, so the visible rows stay as
		// they were until a data change is signalled.
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final ContentInfo info = infos.get(position);
		// A new row is inflated and its holder stored as the tag. A recycled row reuses its
		// holder, so each branch below must set every view it relies on again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.booklistitem, null);
			viewHolder.typeIco = (ImageView) convertView
					.findViewById(R.id.typeico);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.button = (ImageButton) convertView
					.findViewById(R.id.button);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			viewHolder.present = (ImageView) convertView
					.findViewById(R.id.present);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Folder rows open DuoBenActivity with the folder name. REORDER_TO_FRONT brings a running
		// instance forward instead of stacking another.
		if (info.getIsDirectory()) {
			viewHolder.typeIco.setImageResource(R.drawable.ico_folder);
			viewHolder.button
					.setBackgroundResource(R.drawable.button_dakai_selector);
			viewHolder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, DuoBenActivity.class);
					intent.putExtra("FolderName", info.getProductName());
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivity(intent);
				}
			});
			viewHolder.name.setText(info.getProductName());
			viewHolder.info.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.present.setVisibility(View.GONE);
		} else {
			// The type is lowercased, so ".MP3" matches too. A null or unknown type gets the book
			// icon, as epub and pdf do.
			String type = "";
			if (info.getOriginFileType() != null)
				type = info.getOriginFileType().toLowerCase();
			if (type.equals(".mp3")) {
				viewHolder.typeIco.setImageResource(R.drawable.ico_voice);
			} else if (type.equals(".mp4")) {
				viewHolder.typeIco.setImageResource(R.drawable.ico_video);
			} else if (type.equals(".epub")) {
				viewHolder.typeIco.setImageResource(R.drawable.ico_book);
			} else if (type.equals(".pdf")) {
				viewHolder.typeIco.setImageResource(R.drawable.ico_book);
			} else {
				viewHolder.typeIco.setImageResource(R.drawable.ico_book);
			}

			String name = info.getContentName();
			// An empty or null name shows a fixed placeholder and skips the path stripping.
			if (name == null || name.equals("")) {
				name = "XXXXXX";
				viewHolder.name.setText(name);
				viewHolder.name.setTextSize(16);
			} else {
				String parentPath = info.getProductPath();

				// The leading product path is stripped only when the name is strictly longer, so
				// the result is never empty. For example, "books/a.epub" under "books/" becomes
				// "a.epub". parentPath is matched as plain text.
				if (parentPath != null && name.length() > parentPath.length()
						&& name.startsWith(parentPath)) {
					name = name.substring(parentPath.length());
				}

				// Length buckets: under 14 characters at size 16, 14 to 27 at size 14, and 28 or
				// more cut to the first 28 characters plus "...". For example, a 40-character name
				// shows 31.
				if (name.length() < 14) {
					viewHolder.name.setText(name);
					viewHolder.name.setEms(13);
					viewHolder.name.setTextSize(16); // 大号
				} else if (name.length() >= 14
						&& name.length() < 28) {
					viewHolder.name.setText(name);
					viewHolder.name.setEms(13);
					viewHolder.name.setTextSize(14); // 中号
				} else {
					viewHolder.name.setText(name.substring(0, 28) + "...");
					viewHolder.name.setEms(13);
					viewHolder.name.setTextSize(14);
				}
			}

			String presentV8Name = info.getV8Name();
			if (presentV8Name == null || presentV8Name.equals("")
					|| info.getIsDirectory()) {
				viewHolder.present.setVisibility(View.GONE);
			} else {
				viewHolder.present.setVisibility(View.VISIBLE);
			}

			long lastTime = info.getLastAccessTime();
			int status = info.getStatus();
			int progress = info.getProgress();
			viewHolder.button.setClickable(true);
			// The status picks the button image, the progress bar visibility and the click action.
			// Every info text set below is hidden again straight away.
			if (status == ContentInfo.DOWN_DONE) {
				// A zero last-access time selects the open button and any other value the continue
				// button. Both open the file through Utils and send code 8.
				if (lastTime == 0) {
					viewHolder.info.setText(activity.getResources().getString(
							R.string.yixiazaiwancheng));
					viewHolder.info.setVisibility(View.GONE);
					viewHolder.button
							.setBackgroundResource(R.drawable.button_dakai_selector);
					viewHolder.progressBar.setVisibility(View.GONE);
				} else {
					viewHolder.info.setVisibility(View.GONE);
					viewHolder.button
							.setBackgroundResource(R.drawable.button_jixu_selector);
					viewHolder.progressBar.setVisibility(View.GONE);
				}
				viewHolder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						new Utils().openFile(activity, info);
						send.sendMsg(8, null);
					}
				});

			} else if (status == ContentInfo.DOWN_ING) {
				viewHolder.info.setText(activity.getResources().getString(
						R.string.yixiazai)
						+ progress + "%");
				viewHolder.info.setVisibility(View.GONE);
				viewHolder.button
						.setBackgroundResource(R.drawable.button_zantingxiazai_selector);
				// The bar shows the stored progress. Live updates come through the holder map.
				viewHolder.progressBar.setProgress(progress);
				viewHolder.progressBar.setVisibility(View.VISIBLE);

				viewHolder.button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pause is written to memory and the database before the service is
						// started with tag 1 and the item.
						info.setStatus(ContentInfo.DOWN_PAUSE);
						db.updateContentRecord(info.getProductGuid(), "Status",
								info.getStatus());
						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 1);
						intent.putExtra("cInfo", info);
						activity.startService(intent);
						send.sendMsg(22, null);
					}
				});

			} else if (status == ContentInfo.DOWN_ERROR_RES
					|| status == ContentInfo.DOWN_FAIL) {
				// Error and failure rows offer a re-download. It sets DOWN_ING, saves it, and
				// starts the service with tag 2.
				viewHolder.info.setText(activity.getResources().getString(
						R.string.weizhaodaoyuanwenjian));
				viewHolder.info.setVisibility(View.GONE);
				viewHolder.button
						.setBackgroundResource(R.drawable.button_chongxinxiazai_selector);
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						info.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(info.getProductGuid(), "Status",
								info.getStatus());

						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", info);
						activity.startService(intent);
						send.sendMsg(22, null);
					}
				});
			} else if (status == ContentInfo.DOWN_PAUSE) {
				viewHolder.info.setText(activity.getResources().getString(
						R.string.yixiazai)
						+ progress + "%");
				viewHolder.info.setVisibility(View.GONE);
				viewHolder.button
						.setBackgroundResource(R.drawable.button_jixuxiazai_selector);
				viewHolder.progressBar.setProgress(progress);
				viewHolder.progressBar.setVisibility(View.VISIBLE);

				viewHolder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resuming sends the same tag 2 request as a retry.
						info.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(info.getProductGuid(), "Status",
								info.getStatus());
						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", info);
						activity.startService(intent);
						send.sendMsg(22, null);
					}
				});

			} else if (status == ContentInfo.DOWN_WAIT) {
				// Waiting rows show the resume image, and a click starts the download with tag 2.
				viewHolder.info.setText(activity.getResources().getString(
						R.string.dengdaixiazai));
				viewHolder.info.setVisibility(View.GONE);
				viewHolder.button
						.setBackgroundResource(R.drawable.button_jixuxiazai_selector);
				viewHolder.progressBar.setVisibility(View.GONE);

				viewHolder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						info.setStatus(ContentInfo.DOWN_ING);
						db.updateContentRecord(info.getProductGuid(), "Status",
								info.getStatus());
						Intent intent = new Intent();
						intent.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent.putExtra("tag", 2);
						intent.putExtra("cInfo", info);
						activity.startService(intent);
						send.sendMsg(22, null);
					}
				});
			}
		}
		// Tapping the name shows a gift dialog only for non-folder items with a non-empty V8Name.
		// Otherwise the name is made unclickable.
		if (info.getIsDirectory() || info.getV8Name() == null
				|| info.getV8Name().equals("")) {
			viewHolder.name.setClickable(false);
		} else {
			viewHolder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage("您的好友" + info.getV8Name() + "赠送你一本《"
							+ info.getContentName() + "》,赶快去查阅吧!");
					final Dialog dialog = builder.create();
					dialog.show();
					Handler handler = new Handler();
					// The dialog closes itself after 3000 ms, posted on the thread that handled
					// the click.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 3000);

				}
			});
		}

		if (!holders.contains(viewHolder)) {
			holders.add(viewHolder);
		}
		// Items with no GUID all share the key "1", so only the last one bound stays reachable
		// there.
		String id = info.getProductGuid();
		if (id == null) {
			id = "1";
		}
		mViewHolderMap.put(id, viewHolder);
		return convertView;
	}

}
