/*
 * Applies one page of search results to WaitPayFragment. finishLoading always runs first; then
 * createTime, null for a first page, decides whether results replace or extend items. An empty
 * first page clears items and shows the empty state, while an empty later page calls showNoMore.
 * Errors show the empty state only when nothing is held.
 */
package com.ixletix.order.activitys;

import model.Order;
import app.http.ResultCallback;
import app.util.CollectionUtils;
import app.util.StringUtils;

import java.util.ArrayList;

class WaitPayLoadCallback extends ResultCallback {

	final String createTime;
	final WaitPayFragment fragment;

	WaitPayLoadCallback(WaitPayFragment fragment, String createTime) {
		this.fragment = fragment;
		this.createTime = createTime;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, String errorCode) {
		super.onResult(result, errorCode);

		fragment.finishLoading();

		if (errorCode == null) {
			ArrayList<Order> list = (ArrayList<Order>) result;

			if (CollectionUtils.isEmpty(list)) {

				if (StringUtils.isEmpty(createTime)) {

					if (CollectionUtils.isNotEmpty(fragment.items)) {

						fragment.items.clear();

						fragment.adapter.notifyDataSetChanged();
						fragment.showEmpty();
					} else {
						fragment.showEmpty();
					}

				} else {
					fragment.orderList.showNoMore();
				}
			} else {

				if (StringUtils.isEmpty(createTime)) {

					if (CollectionUtils.isNotEmpty(fragment.items)) {
						fragment.items.clear();
					}
				}

				// Example: with 20 orders held, a later page of 7 grows items to 27, while a first
				// page of 7 leaves exactly 7.
				fragment.items.addAll(list);

				fragment.showList();

				fragment.adapter.notifyDataSetChanged();
			}
		} else {

			if (CollectionUtils.isEmpty(fragment.items)) {

				fragment.showEmpty();
			} else {

				fragment.orderList.showNoMore();
			}

		}

	}
}
