/*
 * Generic callback that hands a clicked item to its operation handler.
 */
package com.lanlavia.yxmaster.onepiceman.interf;

public interface OnItemClickCommonListener<T> {
	void onItemClickOperat(T t);
}
