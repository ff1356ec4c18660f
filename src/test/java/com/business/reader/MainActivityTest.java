package com.business.reader;

import androidx.viewpager.widget.ViewPager;

import com.business.reader.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheThreeTabsFilledFromTheServer() {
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
}
