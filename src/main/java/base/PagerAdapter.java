package base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages for a ViewPager, in the order they are added, with or without titles. Pages of an
 * activity use its fragment manager, pages inside a fragment its child fragment manager.
 * Only the page shown is attached, so only it has a view and is resumed, as the pages expect (they
 * fill themselves and select their own tab when resumed); the pages beside it wait detached.
 */
public class PagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private final FragmentManager manager;
    private Fragment shown;

    public PagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public PagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private PagerAdapter(FragmentManager manager) {
        super(manager);
        this.manager = manager;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment page = manager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
        if (page == null) {
            return getItem(position);
        }
        if (page != shown && page.isAdded()) {
            super.destroyItem(container, position, page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == shown) {
            super.destroyItem(container, position, object);
            shown = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        if (object != null && object != shown) {
            if (shown != null) {
                super.destroyItem(container, position, shown);
            }
            super.instantiateItem(container, position);
            shown = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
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
