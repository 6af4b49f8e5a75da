/*
 * Callbacks for one cart row: click, decrement, increment, delete, and setting the quantity.
 */
package com.lanlavia.yxmaster.onepiceman.interf;

public interface OnShopcartItemOperatListener<T> {
	void onItemClickOperat(T t);
	void onItemMinus(T t);//减操作
	void onItemPlus(T t);//加操作
	void onItemDelete(T t);//删除操作
	void onNumSet(T t);

}
