/*
 * Supplies one SupportedAppFragment per App in the list given to the constructor, each one page
 * wide.
 */
package com.eltavo.promo.supported_apps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SupportedAppsViewPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<App> mApps = new ArrayList<>();

    public SupportedAppsViewPagerAdapter(FragmentManager fm, ArrayList<App> apps) {
        super(fm);
        // The empty list from the initializer is replaced by the argument, so a null argument
        // makes getCount throw.
        mApps = apps;
    }

    @Override
    public Fragment getItem(int position) {
        SupportedAppFragment af = new SupportedAppFragment();
        af.setApp(mApps.get(position));
        return af;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public float getPageWidth(int position) {
        // A width of 1 shows exactly one app per page.
        return (1f / 1f);
    }

}
