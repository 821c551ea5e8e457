/*
 * Shows a list of ItemInfo rows in two layouts, chosen by each item's status. Status 0 is a titled
 * row filled from a MineItem, and status 1 is an empty-state row. getItemViewType returns the
 * status unchanged, and getViewTypeCount reports two types. ListView therefore only passes back a
 * convertView of the same type, which lets getView cast the cached tag to the holder for that
 * type.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.base.ItemInfo;
import app.model3.MineItem;

import java.util.ArrayList;

public class MixedListAdapter extends ItemAdapter {
	
	/**
	 * ListView expects getItemViewType to return values from 0 to this count minus 1, so item
	 * statuses have to stay within 0 and 1.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	public class MineViewHolder {
		public TextView nameView;
	}
	
	public class EmptyViewHolder {
		public TextView emptyTextView;
	}

	public MixedListAdapter(Context context, ArrayList list) {
		items = list;
		this.context = context;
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
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		ItemInfo item = (ItemInfo)items.get(position);
		return item.getStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MineViewHolder mineHolder;
		final EmptyViewHolder emptyViewHolder;
		int type = getItemViewType(position);
		// Both holders are final, so every branch, including the one for an unknown type, assigns
		// both of them before use.
		if (convertView == null) {
			if( type == 0 ){
				mineHolder = new MineViewHolder();
				convertView = inflater.inflate(R.layout.mine_list_cell,
						null);
				mineHolder.nameView = (TextView) convertView
						.findViewById(R.id.mine_name);
				convertView.setTag(mineHolder);
				emptyViewHolder = null;
			}else if( type == 1 ){
				emptyViewHolder = new EmptyViewHolder();
				convertView = inflater.inflate(R.layout.empty_list_cell,
						null);
				emptyViewHolder.emptyTextView = (TextView) convertView
					.findViewById(R.id.empty_textview);
				convertView.setTag(emptyViewHolder);
				mineHolder = null;
			}else{
				emptyViewHolder = null;
				mineHolder = null;
			}
		} else {
			if( type == 0 ){
				mineHolder = (MineViewHolder) convertView.getTag();
				emptyViewHolder = null;
			}else if( type == 1 ){
				emptyViewHolder = (EmptyViewHolder) convertView.getTag();
				mineHolder = null;
			}else{
				emptyViewHolder = null;
				mineHolder = null;
			}
		}
		// Only status-0 rows are filled with data. The empty row's text is left as it was
		// inflated.
		if( type == 0 ){
			// This cast requires every status-0 item in the list to be a MineItem.
			MineItem mineItem = (MineItem)items.get(position);
			mineHolder.nameView.setText(mineItem.getTitle());
		}
		return convertView;
	}
}
