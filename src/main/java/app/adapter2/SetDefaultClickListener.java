package app.adapter2;

import android.view.View;

import app.model3.Address;

/**
 * Sends action code 1 with its address to the adapter's listener.
 */
class SetDefaultClickListener implements View.OnClickListener{
	final AddressListAdapter adapter;
	final Address address;
	SetDefaultClickListener(AddressListAdapter adapter,Address address){
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onAddressAction(1, address);
	}
}
