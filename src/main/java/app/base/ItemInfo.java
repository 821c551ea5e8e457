/*
 * Serializable list-item record holding an index, a title and a status code behind plain
 * accessors; index and title are protected, so subclasses can reach them directly.
 */
package app.base;

import java.io.Serializable;

/**
 * 列表数据结构单元
 *
 *
 */
public class ItemInfo implements Serializable {

	protected int index;
	protected String title;
	/** 状态 */
	private int status;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
