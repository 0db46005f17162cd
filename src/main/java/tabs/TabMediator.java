package tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Links a TabLayout to a ViewPager2, one tab per page, each titled from the list at the same index.
 */
public final class TabMediator {
    private TabMediator() {
    }

    public static void attach(TabLayout tabLayout, ViewPager2 viewPager, List<String> titles) {
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles.get(position))).attach();
    }
}
