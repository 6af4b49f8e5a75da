/*
 * Creates one map fragment per group, in the map's insertion order, and hands each fragment that
 * group's location list under the "data" argument; the pager then serves them by position.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlavia.yxmaster.onepiceman.bean.LocationBean;
import com.lanlavia.yxmaster.onepiceman.ui.fragment.FragmentMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class AdapterFragmentWorker extends FragmentPagerAdapter {
    int num;
    ArrayList<FragmentMap> arrayList = new ArrayList<FragmentMap>();
    LinkedHashMap<String,ArrayList<LocationBean>> groupMap;
    public AdapterFragmentWorker(FragmentManager fm, LinkedHashMap<String,ArrayList<LocationBean>> groupMap) {
        super(fm);
        this.groupMap=groupMap;
            // All fragments are built here, so the map must not change afterwards: getCount reads
            // the map while getItem reads this list.
            Set<String> keys=groupMap.keySet();
            for (int i=0;i<keys.size();i++){

            FragmentMap fragment=new FragmentMap();
            Bundle bundle=new Bundle();
            // LinkedHashMap keeps key order, so position i matches the i-th inserted group.
            bundle.putSerializable("data", groupMap.get(keys.toArray()[i]));
            fragment.setArguments(bundle);
            arrayList.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public int getCount() {
         return groupMap.size();
    }
}
