/*
 * Binds a list of Contact objects to rows that show a first-letter section header, the name, the
 * phone number and a check button. getView reuses rows through a ViewHolder kept in the view's
 * tag. It shows a header only when getAlpha of this row's pinyin name differs from the previous
 * row's, so the list should be sorted by that name for each letter to appear once. Tapping the
 * button flips the on flag of the contact in the caller's list, so the checked state survives row
 * recycling and can be read back from that list.
 */
package com.quatetix.adapter.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.log.LOG;
import com.quatetix.phone.Contact;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ContactsAdapter extends BaseAdapter {

	private final String LogTag = "ContactsAdapter";
	private LayoutInflater inflater;
	/**
	 * The constructor stores the caller's list without copying it, so changes made to it show up
	 * here after the adapter is refreshed.
	 */
	private ArrayList<Contact> contacts;
	private String currentTag = "#";

	public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final Contact contact = contacts.get(position);

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item, null);

			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.number);
			holder.button = (ImageButton) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String sPYName = contact.getsPYName();

		// 处理阿拉伯终止符“#”，首字母与上一次不相同，显示首字母
		if (sPYName != null) {
			// The first row always shows its header, because there is no previous row to compare
			// it with.
			if (position == 0) {
				if (getAlpha(sPYName).equals("#")) {
					holder.alpha.setText("#");
				} else {
					holder.alpha.setText(getAlpha(sPYName));
				}
				holder.alpha.setVisibility(View.VISIBLE);
			} else {
				String currentAlapha = getAlpha(sPYName);
				// A previous row whose pinyin name is null yields "#", so a "#" row that follows
				// it shows no header.
				String premAlapha = getAlpha(contacts.get(position - 1)
						.getsPYName());
				if (currentAlapha.equals(premAlapha)) {
					holder.alpha.setVisibility(View.GONE);
				} else {
					holder.alpha.setText(currentAlapha);
					holder.alpha.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Rows without a pinyin name never show a header, and hiding it here also clears a
			// header left over on a recycled view.
			holder.alpha.setVisibility(View.GONE);
		}

		holder.name.setText(contact.getsName());
		holder.phone.setText(contact.getsPhone());
		if (contact.isbIsOn()) {
			holder.button.setBackgroundResource(R.drawable.btn_check_on);
		} else {
			holder.button.setBackgroundResource(R.drawable.btn_check_off);
		}
		
		final ViewHolder holder22 = holder;
		// A new listener is set on every bind, so a recycled button toggles the contact now shown
		// rather than the one the row was first created for.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				contact.setbIsOn(!contact.isbIsOn());
				if (contact.isbIsOn()) {
					holder22.button.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					holder22.button.setBackgroundResource(R.drawable.btn_check_off);
				}
				LOG.LOG(4, LogTag, "click "
						+ contact.isbIsOn());
			}
		});

		return convertView;
	}

	/**
	 * 返回大写的首字母，首字符不是字母时返回“#”
	 */
	private String getAlpha(String sPYName) {

		// Example: "  zhang" trims to "zhang" and its first character 'z' matches, giving "Z";
		// "3abc", an empty string or an all-blank string gives "#".
		String result = "#";
		if (sPYName == null) {
			return result;
		}

		if (sPYName.trim().length() == 0) {
			return result;
		}

		char firstChar = sPYName.trim().substring(0, 1).charAt(0);

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher(firstChar + "").matches()) {
			result = (firstChar + "").toUpperCase();// 匹配字母，不区分大小写
			return result;
		} else {
			return result;
		}
	}

	private class ViewHolder {

		TextView alpha;
		TextView name;
		TextView phone;
		ImageButton button;
	}

}
