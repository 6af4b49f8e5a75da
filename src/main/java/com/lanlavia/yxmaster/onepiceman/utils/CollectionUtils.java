/*
 * Returns true for a null collection or for one with no elements.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection datas)
    {
        return datas == null || datas.isEmpty();
    }
}
