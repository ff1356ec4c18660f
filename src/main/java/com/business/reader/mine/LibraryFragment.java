/*
 * Builds the library screen: a banner carousel above a three-tab pager of LibraryCellFragment
 * pages. initData sets up the pager, logs an analytics event when a tab is selected, starts the
 * carousel with one default image, and then asks BannerPresenter for real banners, which
 * showBanners swaps in by image URL. A banner tap looks up the stored BannerBean by position and
 * opens either a book detail or a web page. A LibraryEvent carrying exactly three modules renames
 * the tabs and gives each page its category id.
 */
package com.business.reader.mine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.business.reader.R;
import com.business.reader.analytics.TabFragmentAdapter;
import com.business.reader.analytics.TabPagerBuilder;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.bean.BannerBean;
import com.business.reader.bean.ModuleBean;
import com.business.reader.contract.BannerContract;
import com.business.reader.event.LibraryEvent;
import com.business.reader.mine.library.LibraryCellFragment;
import com.business.reader.presenter.BannerPresenter;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.GlideImageLoader;
import com.business.reader.widget.SearchLayout;
import com.common.library.base.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseFragment<BannerPresenter>
        implements BannerContract.View, OnBannerListener {

    private TabPagerBuilder tabManager;
    private Banner banner;
    private SearchLayout searchLayout;

    /**
     * Kept from the last showBanners call so that a click position can be mapped back to its bean;
     * null until banners arrive.
     */
    private List<BannerBean> banners;

    public LibraryFragment() {
        super(R.layout.layout_library, new BannerPresenter());
    }

    public static LibraryFragment newInstance() {
        Bundle bundle = new Bundle();
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        //注册Eventbus
        EventBus.getDefault().register(this);
        banner = rootView.findViewById(R.id.banner);
        searchLayout = rootView.findViewById(R.id.search);
        searchLayout.getSearchEdit().setBackgroundResource(R.drawable.translate_search_shape);
    }

    @Override
    public void showBanners(List<BannerBean> beanList) {
        // banner is null after onDestroy; a null list leaves the default image from initData in
        // place.
        if (banner == null || beanList == null) {
            return;
        }
        // Stored for the position lookup in OnBannerClick(int). It is the same list object that was
        // passed in, not a copy.
        banners = beanList;
        List<String> urlList = new ArrayList<>();
        // URLs are collected in list order, so carousel position i matches banners.get(i) in
        // OnBannerClick.
        for (BannerBean bean : banners) {
            urlList.add(bean.image);
        }
        banner.setImages(urlList);
        banner.start();
    }

    @Override
    public void initData() {
        // The three pages are created in this order, so indexes 0, 1 and 2 match these titles, the
        // analytics switch below and the loop in onModuleEvent, which later replaces the titles.
        tabManager = TabPagerBuilder.create()
                .setTabLayout(rootView.findViewById(R.id.tab_layout))
                .setViewPager(rootView.findViewById(R.id.view_pager))
                .setAdapter(new TabFragmentAdapter(getChildFragmentManager())
                        .addFragment(LibraryCellFragment.newInstance(), "男生")
                        .addFragment(LibraryCellFragment.newInstance(), "精选")
                        .addFragment(LibraryCellFragment.newInstance(), "女生")
                        .release())
                .build();
        tabManager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 log nothing.
                switch (position) {
                    case 0:
                        UmengHelper.onEvent("BoyClick");
                        break;
                    case 1:
                        UmengHelper.onEvent("BestClick");
                        break;
                    case 2:
                        UmengHelper.onEvent("GirlClick");
                        break;
                }
            }
        });
        //设置Banner默认
        List<Integer> defaultImages = new ArrayList<>();

        // A single local drawable fills the carousel until showBanners supplies URLs, so the
        // banner has an image while loading.
        defaultImages.add(R.drawable.banner_default);

        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.setIndicatorGravity(6);
        // Clicks come back to OnBannerClick; until real banners arrive, banners is null, so a tap
        // on the default image is only logged.
        banner.setOnBannerListener(this);
        banner.setImages(defaultImages);
        banner.start();

        // Requested after the carousel is configured, so the result replaces the default image in
        // a carousel that is already set up.
        presenter.loadBanners();
    }

    @Override
    public void onDestroy() {
        // Each field is nulled after release, so the null checks in showBanners, OnBannerClick and
        // onModuleEvent skip late calls; clear() empties the very list object the presenter passed
        // to showBanners.
        if (tabManager != null) {
            tabManager.release();
            tabManager = null;
        }
        if (banner != null) {
            banner.releaseBanner();
            banner = null;
        }
        if (banners != null) {
            banners.clear();
            banners = null;
        }
        //移除EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void OnBannerClick(int position) {
        ReaderLog.debugWithTag("LibraryFragment", "Banner position=" + position);
        // The size check drops positions beyond the stored list. Example: with two banners, a
        // position of 2 is ignored.
        if (banners != null && position < banners.size()) {
            BannerBean bannerBean = banners.get(position);
            ReaderLog.debugWithTag("LibraryFragment", "bannerBean=" + bannerBean);
            if (bannerBean == null) {
                return;
            }
            UmengHelper.onEventWithMap("BannerClick",
                    UmengHelper.createEventParams()
                            .put("content", bannerBean.title)
                            .put("position", position + "")
                            .getParams());
            // Type 1 treats rawData as a book id and type 0 as a web address; any other type does
            // nothing after the analytics event.
            switch (bannerBean.type) {
                case 1:
                    // rawData that isn't a number makes parseLong throw; the exception is only
                    // logged, so the tap opens nothing.
                    try {
                        ActivityNavigator.openBookDetail(getActivity(), Long.parseLong(bannerBean.rawData));
                    } catch (Exception e) {
                        ReaderLog.debugWithTag("LibraryFragment", "e=" + e);
                    }
                    break;
                case 0:
                    ActivityNavigator.openWeb(getActivity(), bannerBean.rawData);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(LibraryEvent event) {
        if (tabManager == null || event == null) {
            return;
        }
        List<ModuleBean> beans = event.getModuleBeanList();
        // Anything other than exactly three modules is ignored, matching the three tabs built in
        // initData.
        if (beans == null || beans.size() != 3) {
            return;
        }
        // Module i names tab i and sets that page's category id; refresh is called once after all
        // three are updated.
        for (int i = 0; i < 3; i++) {
            ModuleBean bean = beans.get(i);
            tabManager.setTitle(i, bean.getName());
            // getFragment's cast holds because initData creates every tab as a LibraryCellFragment.
            LibraryCellFragment cellFragment = tabManager.getFragment(i);
            cellFragment.setCategoryId(bean.getId());
        }
        tabManager.refresh();
    }
}
