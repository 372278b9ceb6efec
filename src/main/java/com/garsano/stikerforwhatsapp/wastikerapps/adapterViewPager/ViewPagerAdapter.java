/*
 * Supplies MainActivity's pager with two pages: a new Explore fragment for position 0 and a Saved
 * fragment for any other position, each with a matching title.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.adapterViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garsano.stikerforwhatsapp.wastikerapps.fragments.ExploreStikersFragment;
import com.garsano.stikerforwhatsapp.wastikerapps.fragments.SavedStikersFragment;

/**
 * The two tabs of MainActivity: Explore, then Saved.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other page's fragment is held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ExploreStikersFragment() : new SavedStikersFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Explore" : "Saved";
    }
}
