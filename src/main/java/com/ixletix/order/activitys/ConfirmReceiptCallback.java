/*
 * Handles the reply to marking an order completed: it hides the fragment's loading indicator and,
 * when errorCode is null, removes the order from the shown list, falling back to the empty state
 * once none remain.
 */
package com.ixletix.order.activitys;

import dialog.LoadingDialogHelper;
import model.Order;
import app.http.ResultCallback;
import app.util.CollectionUtils;

class ConfirmReceiptCallback extends ResultCallback {

	final WaitReceiveFragment fragment;

	final Order order;
	ConfirmReceiptCallback(WaitReceiveFragment fragment,Order  order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onResult(Object result, String errorCode) {
		super.onResult(result, errorCode);

		fragment.dismissLoading();


		if (errorCode == null) {

			// List.remove drops the first entry equal to order, so Order equality decides which
			// row goes.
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
