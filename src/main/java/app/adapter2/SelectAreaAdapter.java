/*
 * Binds Area items to single-text rows that show each area's name. On recycling, the row's view
 * holder is reused, and the name is set again on every bind.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.model3.Area;

import java.util.ArrayList;

public class SelectAreaAdapter extends ItemAdapter {

	public class ViewHolder {
		public TextView nameView;
	}

	/**
	 * Stores the caller's list itself, not a copy, and keeps the context only to get the
	 * LayoutInflater.
	 */
	public SelectAreaAdapter(Context context, ArrayList list) {
		items = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_area_list_cell,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item in the list must be an Area for this cast to succeed.
		Area area = (Area) items.get(position);
		holder.nameView.setText(area.getName());
		return convertView;
	}
}
