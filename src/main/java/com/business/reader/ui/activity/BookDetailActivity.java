/*
 * Shows one book's detail page and lets the user add the book to or remove it from the bookshelf,
 * start reading, open the latest chapter, open the catalog or share. trackPage asks the presenter
 * to load the book by the id in the intent. showBookDetail fills the views and stores the bean in
 * bookDetail, and the shelf, read and catalog handlers do nothing while that field is null.
 * inShelf holds the shelf state: the add and remove presenters are created on first use and change
 * it through their callbacks. onDestroy unbinds both presenters and removes the free-reading
 * countdown.
 */
package com.business.reader.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.business.reader.R;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.analytics.TimeCountdownManager;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.base.BaseMvpActivity;
import com.business.reader.bean.BookDetailBean;
import com.business.reader.share.ShareDialog;
import com.business.reader.contract.BookDetailContract;
import com.business.reader.contract.CacheContract;
import com.business.reader.contract.DownloadContract;
import com.business.reader.presenter.AddBookShelfPresenter;
import com.business.reader.presenter.BookDetailPresenter;
import com.business.reader.presenter.RemoveBookPresenter;
import com.business.reader.mine.BookshelfFragment;
import com.business.reader.utils.ActivityNavigator;
import com.business.reader.utils.UserUtils;
import com.business.reader.widget.AutoTextLayout;
import com.common.library.widget.ImageLoader;
import util.DisplayUtils;
import util.TimeUtils;

public class BookDetailActivity extends BaseMvpActivity<BookDetailContract.Presenter> implements BookDetailContract.View {
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.author)
    TextView authorView;
    @BindView(R.id.number)
    TextView numberView;
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.label)
    AutoTextLayout labelView;
    @BindView(R.id.chapter)
    TextView chapterView;
    @BindView(R.id.update)
    TextView updateView;
    @BindView(R.id.all_chapter)
    TextView allChapterView;
    @BindView(R.id.free)
    View freeView;
    @BindView(R.id.add)
    TextView addView;

    /**
     * Set only by showBookDetail, and null until the first non-null detail arrives, so the shelf,
     * read and catalog handlers do nothing before then.
     */
    private BookDetailBean bookDetail;
    /**
     * Sets the add button label and decides which presenter addClick uses. It starts from the
     * loaded bean and afterwards changes only in the presenter callbacks.
     */
    private boolean inShelf = false;
    /**
     * Both presenters are created on the first matching click and reused after that. onDestroy
     * unbinds them and sets them back to null.
     */
    private RemoveBookPresenter removeShelfPresenter;
    private AddBookShelfPresenter addShelfPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.back)
    public void backClick(View v) {
        super.onBackPressed();
    }

    @OnClick(R.id.share)
    public void shareClick(View v) {
        UmengHelper.onEventWithLabel("ShareBtnClick", "book");
        // Sharing requires login. The click is still counted in analytics before the login check.
        if (!UserUtils.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }
        new ShareDialog().show(getSupportFragmentManager(), "share");
    }

    @Override
    public void trackPage() {
        // A missing extra gives id 0, and that id is still sent to the presenter.
        long bookId = getIntent().getLongExtra("bookId", 0L);
        UmengHelper.onEventWithMap("BookPage",
            UmengHelper.createEventParams().put("content", "BookId_" + bookId).getParams());
        ReaderLog.debugWithTag("BookDetailActivity", "bookId=" + bookId);
        presenter.loadBookDetail(bookId);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public BookDetailContract.Presenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    public void showBookDetail(BookDetailBean detailBean) {
        ReaderLog.debugWithTag("BookDetailActivity", "detailBean=" + detailBean);
        // A null result leaves the screen and any earlier bookDetail unchanged.
        if (detailBean == null) {
            return;
        }
        this.bookDetail = detailBean;
        // Shelf state is taken from the loaded bean, so the button label matches it before any
        // click.
        inShelf = detailBean.addBookshelf;
        updateAddButton();
        ImageLoader.load(imageView, detailBean.image);
        titleView.setText(detailBean.name);
        authorView.setText(detailBean.author);
        descView.setText(detailBean.summary);
        // The free banner appears only when activityId is 1 and endTime is still in the future.
        // For example, an endTime 90,000 ms ahead gives time 90000. That value is formatted at
        // once and handed to the shared countdown manager under this class's key, which is the
        // same key onDestroy removes.
        if (detailBean.activityId == 1) {
            long time = detailBean.endTime - System.currentTimeMillis();
            if (time > 0) {
                freeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDuration(time));
                TimeCountdownManager.getInstance().addCountdown("BookDetailActivity", time,
                    new TimeCountdownManager.CountdownListener() {
                    @Override
                    public void onCountdown(String dayHour, String hourMinute, boolean finish) {
                        // The null check stops updates once the view fields have been cleared. A
                        // finished countdown hides the whole free banner instead of writing text.
                        if (timeView != null) {
                            if (finish) {
                                freeView.setVisibility(View.GONE);
                            } else {
                                timeView.setText(dayHour);
                            }
                        }
                    }
                });
            }
        }
        // Only statuses 0, 1 and 2 write the word count; any other status leaves numberView as it
        // was.
        switch (detailBean.status) {
            case 0: //已下线
                numberView.setText("已下线：" + DisplayUtils.formatCount(detailBean.wordCount));
                break;
            case 1:  //连载中
                numberView.setText("连载中：" + DisplayUtils.formatCount(detailBean.wordCount));
                break;
            case 2:  //更新完结
                numberView.setText("更新完结：" + DisplayUtils.formatCount(detailBean.wordCount));
                break;
            default:
                break;
        }
        chapterView.setText(detailBean.chapterName);
        allChapterView.setText("共" + detailBean.chapterNum + "章");
        updateView.setText(TimeUtils.formatTimeAgo(detailBean.updateTime));
        // The three providers are chained on labelView, and setItems then hands it the labels
        // list.
        labelView.setTextProvider(new AutoTextLayout.TextProvider() {
            @Override
            public String getText(int index) {
                // Reads the bookDetail field rather than the parameter, so it uses the latest
                // loaded detail. An index past the end of the list, or a missing list, gets the
                // fixed fallback label.
                if (bookDetail != null && bookDetail.labels != null && bookDetail.labels.size() > index) {
                    return bookDetail.labels.get(index);
                }
                return "最美小说";
            }
        }).setBackgroundProvider(new AutoTextLayout.BackgroundProvider() {
            @Override
            public Drawable getBackground(int index) {
                // Backgrounds cycle every four labels: index 5 gives 5 % 4 = 1, the second
                // background. A negative index gives a negative remainder in Java, which falls to
                // default and shares case 0.
                switch (index % 4) {
                    default:
                    case 0:
                        return getResources().getDrawable(R.drawable.library_label_bg_ffcbcb);
                    case 1:
                        return getResources().getDrawable(R.drawable.library_label_bg_c7eddb);
                    case 2:
                        return getResources().getDrawable(R.drawable.library_label_bg_ffebc6);
                    case 3:
                        return getResources().getDrawable(R.drawable.library_label_bg_d1edff);
                }
            }
        }).setTextColorProvider(new AutoTextLayout.TextColorProvider() {
            @Override
            public int getTextColor(int index) {
                // Uses the same index % 4 cycle as the backgrounds, so each label's text color
                // pairs with its background.
                switch (index % 4) {
                    default:
                    case 0:
                        return 0xFFFF7B7B;
                    case 1:
                        return 0xFF86CBAA;
                    case 2:
                        return 0xFFFAC45F;
                    case 3:
                        return 0xFF9AD8FF;
                }
            }
        }).setItems(detailBean.labels);
    }

    private void updateAddButton() {
        // addView is set to null when the bindings are unbound, so a late presenter callback must
        // not touch it.
        if (addView == null) {
            return;
        }
        if (inShelf) {
            addView.setText("移出书架");
        } else {
            addView.setText("加入书架");
        }
    }

    @OnClick(R.id.add)
    public void addClick(View v) {
        // Ignored until a detail has loaded, because both presenters need the book's id and name.
        if (bookDetail == null) {
            return;
        }
        if (!UserUtils.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
            return;
        }
        if (inShelf) {
            UmengHelper.onEventWithMap("RemoveBookShelfClick",
                UmengHelper.createEventParams().put("content", bookDetail.name).getParams());
            if (removeShelfPresenter == null) {
                removeShelfPresenter = new RemoveBookPresenter().bind(new CacheContract.View() {
                    @Override
                    public void onRemoveResult(boolean result, String content) {
                        // A successful removal sets inShelf to false, and a failed one keeps it
                        // true. The bookshelf is flagged for refresh whatever the result.
                        inShelf = !result;
                        updateAddButton();
                        BookshelfFragment.needsRefresh = true;
                    }
                });
            }
            removeShelfPresenter.removeBookChained(bookDetail.id, bookDetail.name);
        } else {
            UmengHelper.onEventWithMap("AddBookShelfClick",
                UmengHelper.createEventParams().put("content", bookDetail.name).getParams());
            if (addShelfPresenter == null) {
                addShelfPresenter = new AddBookShelfPresenter().bind(new DownloadContract.View() {
                    @Override
                    public void onAddResult(boolean result, String content) {
                        // Shelf state follows the add result directly: it is true only when the
                        // add succeeded.
                        inShelf = result;
                        updateAddButton();
                        BookshelfFragment.needsRefresh = true;
                    }
                });
            }
            addShelfPresenter.addBookShelf(bookDetail.id, bookDetail.name);
        }
    }

    @OnClick(R.id.read)
    public void readClick(View v) {
        if (bookDetail != null) {
            UmengHelper.onEventWithMap("BookReadClick",
                UmengHelper.createEventParams().put("content", bookDetail.name).getParams());
            // Reading from the start needs no login and passes NO_CHAPTER_ID rather than a chapter
            // id.
            ActivityNavigator.openBookRead(this, bookDetail.name, bookDetail.id, BookReadActivity.NO_CHAPTER_ID);
        }
    }

    @OnClick(R.id.chapter_parent)
    public void chapterClick(View v) {
        if (bookDetail != null) {
            UmengHelper.onEventWithMap("NewChapterClick",
                UmengHelper.createEventParams().put("content", bookDetail.name).getParams());
            // Unlike readClick, opening the latest chapter requires login. The analytics event is
            // sent first either way.
            if (!UserUtils.isLoggedIn()) {
                ActivityNavigator.openLogin(this);
                return;
            }
            ActivityNavigator.openBookRead(this, bookDetail.name, bookDetail.id, bookDetail.chapterId);
        }
    }

    @OnClick(R.id.all_chapter_parent)
    public void allChapterClick(View v) {
        if (bookDetail == null) {
            return;
        }
        UmengHelper.onEventWithMap("CatalogClick",
            UmengHelper.createEventParams().put("content", bookDetail.name).getParams());
        ActivityNavigator.openCatalog(this, bookDetail.name, bookDetail.id);
    }

    @Override
    public void onDestroy() {
        // Removes the countdown under the key used in showBookDetail and unbinds both presenters
        // before super, so later callbacks no longer reach this activity through them.
        TimeCountdownManager.getInstance().removeCountdown("BookDetailActivity");
        if (removeShelfPresenter != null) {
            removeShelfPresenter.unbind();
            removeShelfPresenter = null;
        }
        if (addShelfPresenter != null) {
            addShelfPresenter.unbind();
            addShelfPresenter = null;
        }
        super.onDestroy();
    }
}
