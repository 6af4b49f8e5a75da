/*
 * Callback that delivers the clicked item of a home list or grid.
 */
package com.lanlavia.yxmaster.onepiceman.interf;

public interface OnHomeListOrGridItemClickListener<T> {
	void onSomeItemClick(T t);
}
