/*
 * Handles the reply to deleting a waiting-to-send order: when errorCode is null it removes that
 * order from the fragment's list, shows the empty state if the list is then empty, and redraws the
 * rows.
 */
package com.ixletix.order.activitys;

import dialog.LoadingDialogHelper;
import model.Order;
import app.http.ResultCallback;
import app.util.CollectionUtils;

class RemoveOrderCallback extends ResultCallback {

	final WaitSendFragment fragment;

	final Order order;
	RemoveOrderCallback(WaitSendFragment fragment,Order  order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onResult(Object result, String errorCode) {
		super.onResult(result, errorCode);


		// Nothing dismisses loading here, because removeOrder shows no loading before its request.
		if (errorCode == null) {

			if (CollectionUtils.isNotEmpty(fragment.items))
				fragment.items.remove(order);

			if (CollectionUtils.isEmpty(fragment.items)) {

				fragment.showEmpty();
			}

			fragment.adapter.notifyDataSetChanged();

			LoadingDialogHelper.create(fragment.getActivity(), "").show();

		} else {


			LoadingDialogHelper.create(fragment.getActivity(), "").show();

		}

	}
}
