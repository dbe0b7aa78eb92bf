/*
 * Holds the fragments and their optional titles in two lists kept side by side. Each addFragment
 * call appends to both lists and tells the pager that the data has changed. getItem, getCount and
 * getPageTitle read the lists by position.
 */
package base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages for a ViewPager, in the order they are added, with or without titles; only the page
 * shown is resumed. Pages of an
 * activity use its fragment manager, pages inside a fragment its child fragment manager.
 */
public class PagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public PagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public PagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        // A title is always added, null when none is given, so titles.get(position) lines up with
        // fragments.get(position).
        titles.add(title);
        // Without this call, a page added after the adapter is set on the pager would not appear.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
