/*
 * List adapter for category names. Each row is recycled through a CategoryViewHolder kept in the
 * view tag. It is then styled by the Category's selected flag: the highlighted background, left
 * line and text colour for the selected entry, and the plain style with a right line for the rest.
 * Changing which category is selected takes effect on the next getView call for that row.
 */
package app.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletix.R;

import app.base.ItemAdapter;
import app.catalog.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends ItemAdapter {
	public CategoryListAdapter(Context context, ArrayList items) {
		this.items = items;

		// Only the inflater is kept from the context; this constructor sets no image loader or
		// display options.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		CategoryViewHolder holder;
		// A new row inflates cate_list_cell and caches its four views; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new CategoryViewHolder();

			convertView = inflater.inflate(R.layout.cate_list_cell, null);
			holder.leftLine = (TextView) convertView.findViewById(R.id.left_line_view);
			holder.label = (TextView) convertView.findViewById(R.id.cate_text_view);
			holder.background = (LinearLayout) convertView.findViewById(R.id.layout_bg_view);
			holder.rightLine = (TextView) convertView.findViewById(R.id.view_right_line);

			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// Items are cast to Category, so the list passed in must hold only Category objects.
		Category category = (Category) items.get(position);
		holder.label.setText(category.getName());
		// The selected category gets the highlight colours and left line, and its right line is
		// hidden. Both branches set every view, so a recycled row never keeps the previous style.
		if (category.isSelected()) {
			holder.background.setBackgroundResource(R.color.views_background_color);
			holder.leftLine.setVisibility(View.VISIBLE);
			holder.label.setTextColor(Color.rgb(13, 187, 6));// rgb(13,187,6)
			holder.rightLine.setVisibility(View.INVISIBLE);
		} else {
			holder.background.setBackgroundResource(R.color.white);// 背景颜色
			holder.leftLine.setVisibility(View.INVISIBLE);
			holder.label.setTextColor(Color.rgb(67, 65, 64));// rgb(67,65,64)
			holder.rightLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the background layout, the label and the two divider lines for one row.
	 */
	public class CategoryViewHolder {
		public LinearLayout background;
		public TextView label;
		public TextView leftLine;
		public TextView rightLine;
	}
}
