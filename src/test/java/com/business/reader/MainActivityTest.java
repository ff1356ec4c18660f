/*
 * Checks the main screen's three tabs and the release of presenters when the screen closes. The
 * first test switches tabs by clicking the tab buttons and waits for server-filled text on each.
 * The second test collects every fragment and its child fragments while the activity is alive,
 * closes it, and then reads private fields by reflection. It requires each presenter to have
 * dropped its view.
 */
package com.business.reader;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.business.reader.base.BasePresenter;
import com.business.reader.ui.activity.MainActivity;
import com.common.library.base.BaseFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheThreeTabsFilledFromTheServer() {
        // A null intent checks that the main screen starts without any extras.
        MainActivity main = launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.main_pager);
        waitUntil(() -> screen(main).contains("去书城"));

        main.findViewById(R.id.tab_library).performClick();
        waitUntil(() -> screen(main).contains("主编力荐"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen(main), screen(main).contains("男生 | 女生 | 出版"));

        main.findViewById(R.id.tab_mine).performClick();
        waitUntil(() -> screen(main).contains("立即登录"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void closedTabsLetGoOfTheirPresenters() throws Exception {
        loginNewUser();
        MainActivity main = openMineTab();
        main.findViewById(R.id.tab_library).performClick();
        waitUntil(() -> screen(main).contains("主编力荐"));
        List<Fragment> tabs = new ArrayList<>();
        // Fragments are collected before close, since the fragment managers are emptied once the
        // activity is destroyed. Only direct child fragments are included.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            tabs.add(tab);
            tabs.addAll(tab.getChildFragmentManager().getFragments());
        }
        close(main);
        // getDeclaredField throws if either field is renamed or moved, failing the test with that
        // exception.
        Field presenter = BaseFragment.class.getDeclaredField("presenter");
        Field view = BasePresenter.class.getDeclaredField("view");
        presenter.setAccessible(true);
        view.setAccessible(true);
        for (Fragment tab : tabs) {
            // Fragments that are not BaseFragment, or whose presenter is not a BasePresenter, are
            // skipped. The others fail with their class name if the presenter still holds its
            // view.
            Object p = tab instanceof BaseFragment ? presenter.get(tab) : null;
            if (p instanceof BasePresenter) {
                assertNull(tab.getClass().getSimpleName(), view.get(p));
            }
        }
    }
}
