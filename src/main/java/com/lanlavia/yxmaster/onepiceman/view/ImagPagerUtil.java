package com.lanlavia.yxmaster.onepiceman.view;

/**
 * The full-screen picture pager handed to the picture grid adapters. Every caller passes null and
 * nothing calls into it, so it is the type alone.
 */
public class ImagPagerUtil {
}
