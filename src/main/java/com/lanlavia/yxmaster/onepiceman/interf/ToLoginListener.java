/*
 * Single callback that asks its host to open the login page.
 */
package com.lanlavia.yxmaster.onepiceman.interf;

public interface ToLoginListener {
	//前去登录
	void gotoLoginPage();
}
