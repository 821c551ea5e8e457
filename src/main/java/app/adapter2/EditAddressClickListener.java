/*
 * Click handler for the edit button of an address row. On click it sends action code 2 and the
 * row's Address to the adapter's listener, which is read at click time.
 */
package app.adapter2;

import android.view.View;

import app.model3.Address;

class EditAddressClickListener implements View.OnClickListener{
	final AddressListAdapter adapter;
	final Address address;
	EditAddressClickListener(AddressListAdapter adapter,Address address){
		this.adapter = adapter;
		this.address = address;
	}
	@Override
	public void onClick(View v) {
		adapter.listener.onAddressAction(2, address);
	}
}
