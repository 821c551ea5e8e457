/*
 * Binds Address items to rows of the address-management list. Each row shows the name, the phone,
 * and the host and detail parts of the address joined together. A set-default button carries an
 * icon that shows whether the address is the default. Binding the default row also clears
 * AddressStorage and writes that Address into it. Each of the three buttons gets a new click
 * listener holding this adapter and the row's Address. Those listeners read the listener field
 * only when clicked, so setListener has to be called before any button is tapped.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixletix.R;
import com.ixletix.RootApplication;

import app.base.ItemAdapter;
import app.callback.OnAddressActionListener;
import app.model3.Address;
import app.prefs.AddressStorage;

import java.util.ArrayList;

@SuppressLint("NewApi") public class AddressListAdapter extends ItemAdapter {

	/**
	 * Package-private so the three click listener classes can read it directly. It is read at
	 * click time, so a later setListener call also applies to rows already on screen.
	 */
	OnAddressActionListener listener;
	public class ViewHolder {
		public TextView nameView;
		public TextView phoneView;
		public TextView addressView;
		public Button setDefaultButton;
		public Button editButton;
		public Button deleteButton;
	}
	
	public AddressListAdapter(Context context, ArrayList list) {
		items = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(OnAddressActionListener listener){
		this.listener = listener;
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
		// A null convertView means there is no recycled row: the layout is inflated and its views
		// are cached in a ViewHolder via setTag. Otherwise the ViewHolder is taken back from the
		// recycled row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.address_manage_list_cell,
					null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_name_textview);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.user_phone_textview);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.user_address_textview);

			holder.setDefaultButton = (Button) convertView
					.findViewById(R.id.set_default_address_btn);
			holder.editButton = (Button) convertView
					.findViewById(R.id.edit_address_btn);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.delete_address_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Address mAddress = (Address) items.get(position);		
		holder.nameView.setText( mAddress.getName());
		holder.phoneView.setText( mAddress.getMobilePhone());
		// The two parts are joined with no separator, and Java string concatenation prints a null
		// part as "null".
		holder.addressView.setText( mAddress.getAddressHost()+ mAddress.getAddressDetail());
		// This branch runs every time the default row is bound, including on scrolling, so the
		// stored address is rewritten each time that row is drawn.
		if (mAddress.isDefaultAddress()) {
			Drawable drawable = RootApplication.getInstance().getResources()
					.getDrawable(R.mipmap.icon_cell_selected);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
			// set here to its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.setDefaultButton.setCompoundDrawables(drawable, null,
					null, null);

			// 默认地址：将地址内容缓存到本地
			AddressStorage.clearAddress(RootApplication.getInstance().getApplicationContext());
			AddressStorage.saveAddress(RootApplication.getInstance().getApplicationContext(), mAddress);
			
		} else {
			Drawable drawable = RootApplication.getInstance().getResources()
					.getDrawable(R.mipmap.icon_cell_unselected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.setDefaultButton.setCompoundDrawables(drawable, null,
					null, null);
		}		
		
		// New listeners are created on every bind, so a recycled row's buttons act on the Address
		// now at this position and not on the one shown there before.
		holder.setDefaultButton.setOnClickListener(new SetDefaultClickListener(this,mAddress));
		holder.editButton.setOnClickListener(new EditAddressClickListener(this,mAddress));
		holder.deleteButton.setOnClickListener(new DeleteAddressClickListener(this,mAddress));
		return convertView;
	}
}
