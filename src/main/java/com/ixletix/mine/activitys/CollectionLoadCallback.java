/*
 * Merges one page of collection results into CollectionActivity's shared items list and picks
 * which state the screen shows. The load indicators are stopped first on every reply. Empty, error
 * and data replies then each choose between the list, the no-more footer and the empty view.
 */
package com.ixletix.mine.activitys;

import app.http.ResultCallback;
import app.util.CollectionUtils;
import app.util.StringUtils;

import java.util.ArrayList;

class CollectionLoadCallback extends ResultCallback {
	final CollectionActivity activity;
	final String keyword;

	CollectionLoadCallback(CollectionActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onResult(Object data, String errorMsg) {
		super.onResult(data, errorMsg);
		this.activity.finishLoading();
		if (errorMsg == null) {
			ArrayList arrayList = (ArrayList) data;
			if (CollectionUtils.isEmpty(arrayList)) {
				// An empty page after earlier rows means the end was reached, so only the footer
				// changes and the list stays visible.
				if (!CollectionUtils.isEmpty(this.activity.items))
					this.activity.listView.showNoMore();
				else
					this.activity.showEmpty();
			} else {
				// With no keyword the reply is a fresh first page and replaces the old rows; with
				// a keyword it is appended. For example, 10 shown rows plus a 5-row reply give 5
				// rows without a keyword and 15 with one.
				if (StringUtils.isEmpty(this.keyword)
						&& (CollectionUtils.isNotEmpty(this.activity.items))) {
					this.activity.items.clear();
				}
				this.activity.items.addAll(arrayList);
				this.activity.showList();
				this.activity.adapter.notifyDataSetChanged();
			}
		} else if (CollectionUtils.isEmpty(this.activity.items))
			this.activity.showEmpty();
	}
}
