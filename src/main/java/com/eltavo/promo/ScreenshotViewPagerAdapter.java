/*
 * Feeds the screenshot pager from one CodeDetails: five URLs, one new ScreenshotFragment per page.
 */
package com.eltavo.promo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

@SuppressWarnings("ALL")
public class ScreenshotViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Slot i holds screenshot i+1, so positions 0 to 4 match the five getters.
     */
    private String[] screenshotUrls = new String[5];

    public ScreenshotViewPagerAdapter(FragmentManager fm, CodeDetails code) {
        super(fm);

        screenshotUrls[0] = code.getAppSS1Url();
        screenshotUrls[1] = code.getAppSS2Url();
        screenshotUrls[2] = code.getAppSS3Url();
        screenshotUrls[3] = code.getAppSS4Url();
        screenshotUrls[4] = code.getAppSS5Url();

    }

    @Override
    public Fragment getItem(int position) {
        ScreenshotFragment sf = new ScreenshotFragment();
        sf.setScreenshotUrl(screenshotUrls[position]);
        return sf;
    }

    @Override
    public int getCount() {
        // Always five pages, even when some URLs are null.
        return screenshotUrls.length;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a third of the pager width, so three screenshots are visible at once.
        return (1f / 3f);
    }

}
