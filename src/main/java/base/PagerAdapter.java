package base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages for a ViewPager, in the order they are added, with or without titles. Pages of an
 * activity use its fragment manager, pages inside a fragment its child fragment manager.
 * <p>
 * Only the page shown is attached, so only it is created and resumed: a page loads when it is
 * shown and is detached when another one is. The pages rely on this (each selects its own tab in
 * the host when it loads or resumes), as with a pager that resumes only its current page.
 */
public class PagerAdapter<F extends Fragment> extends androidx.viewpager.widget.PagerAdapter {

    private final FragmentManager manager;
    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private Fragment current;

    public PagerAdapter(FragmentActivity activity) {
        manager = activity.getSupportFragmentManager();
    }

    public PagerAdapter(Fragment fragment) {
        manager = fragment.getChildFragmentManager();
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @NonNull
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

    private static String tag(ViewGroup container, int position) {
        return "android:switcher:" + container.getId() + ":" + position;
    }

    /** The page itself (the one the fragment manager already holds for this place, if any); it is attached when shown. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment kept = manager.findFragmentByTag(tag(container, position));
        return kept != null ? kept : getItem(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == current) {
            manager.beginTransaction().detach(current).commitNowAllowingStateLoss();
            current = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment page = (Fragment) object;
        if (page == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.detach(current);
        }
        if (page.isDetached()) {
            transaction.attach(page);
        } else if (!page.isAdded()) {
            transaction.add(container.getId(), page, tag(container, position));
        }
        current = page;
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }
}
