/*
 * Supplies the two sticker pages: picture stickers at position 0 and vector stickers at position
 * 1, each filled from a fixed ResourceIds list. A new fragment is built for every call to getItem.
 * The page count is given by the caller, and positions past 1 get null.
 */
package com.km.photocalendar2017.stickers.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.km.photocalendar2017.util.ResourceIds;

public class StickerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Number of pages the pager shows; set once by the constructor.
     */
    int pageCount = 0;

    public StickerPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {

            case 0:
                StickerPageFragment stickerPageFragment = new StickerPageFragment();
                stickerPageFragment.setType(StickerPageFragment.TYPE_BITMAP);
                stickerPageFragment.setItems(ResourceIds.drawableIds);
                return stickerPageFragment;
            case 1:
                StickerPageFragment stickerPageFragment1 = new StickerPageFragment();
                stickerPageFragment1.setType(StickerPageFragment.TYPE_SVG);
                stickerPageFragment1.setItems(ResourceIds.vectorStickerIds);
                return stickerPageFragment1;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Titles read "Page 0", "Page 1" and so on; the activity's tabs set their own text and do not
     * use these.
     */
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

}
