/*
 * Click handler for the delete button of an address row. On click it sends action code 3 and the
 * row's Address to the adapter's listener, which is read at click time.
 */
package app.adapter2;

import android.view.View;

import app.model3.Address;

class DeleteAddressClickListener implements View.OnClickListener{
	final AddressListAdapter adapter;
	final Address address;
	DeleteAddressClickListener(AddressListAdapter adapter,Address address){
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onAddressAction(3, address);
	}
}
