/*
 * Applies one search reply to WaitCommentsFragment's items and view state after stopping the
 * list's loading indicators. A null or empty keyword marks a first-page load: its results replace
 * the list, and an empty reply clears the list and shows the empty view. With a keyword, results
 * are appended and an empty reply only shows the no-more footer. On error, rows already shown stay
 * and the footer changes, and with no rows the empty view appears.
 */
package com.ixletix.order.activitys;

import app.util.CollectionUtils;
import app.util.StringUtils;

import java.util.ArrayList;

class WaitCommentsLoadCallback extends app.http.ResultCallback {
	final WaitCommentsFragment fragment;
	final String keyword;

	WaitCommentsLoadCallback(WaitCommentsFragment fragment, String keyword) {
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		this.fragment.finishLoading();
		if (errorMsg == null) {
			ArrayList arrayList = (ArrayList) data;
			if (CollectionUtils.isEmpty(arrayList)) {
				if (StringUtils.isEmpty(this.keyword)) {
					if (CollectionUtils.isNotEmpty(this.fragment.items)) {
						this.fragment.items.clear();
						// The adapter is notified right after the clear so it does not keep a
						// stale row count while the list is hidden.
						this.fragment.adapter.notifyDataSetChanged();
					}
					this.fragment.showEmpty();
				} else {
					this.fragment.listView.showNoMore();
				}
			} else {
				// For example, with 20 rows shown a 15-item reply leaves 15 rows on a first-page
				// load, while the same reply with a keyword leaves 35.
				if (StringUtils.isEmpty(this.keyword)
						&& (CollectionUtils.isNotEmpty(this.fragment.items))) {
					this.fragment.items.clear();
				}
				this.fragment.items.addAll(arrayList);
				this.fragment.showList();
				this.fragment.adapter.notifyDataSetChanged();
			}
		} else if (CollectionUtils.isEmpty(this.fragment.items))
			this.fragment.showEmpty();
		else
			this.fragment.listView.showNoMore();
	}
}
