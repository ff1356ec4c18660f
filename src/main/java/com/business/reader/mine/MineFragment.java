/*
 * Builds the account screen: a header that shows either a login prompt or the user's name, balance
 * and recharge button, and a menu list whose entries open screens, a share dialog or a rewarded
 * video ad. User data reaches the header through showUser, and is requested from the presenter
 * only while UserUtils reports a logged-in user. After start-up, EventBus events for login, logout
 * and refresh drive the header, so the fragment registers in initView and unregisters in
 * onDestroy. A rewarded ad reports to the server, and a positive coin result reloads the user so
 * the balance is redrawn.
 */
package com.business.reader.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.R;
import com.business.reader.adapter.MenuAdapter;
import com.business.reader.ads.AdLoader;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.bean.MenuBean;
import com.business.reader.bean.UserBean;
import com.business.reader.share.ShareDialog;
import com.business.reader.event.LoginEvent;
import com.business.reader.event.LogoutEvent;
import com.business.reader.event.UserRefreshEvent;
import com.business.reader.contract.UserContract;
import com.business.reader.presenter.UserPresenter;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.FeedbackActivity;
import com.business.reader.ui.activity.HelpActivity;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.RechargeActivity;
import com.business.reader.ui.activity.RecordActivity;
import com.business.reader.ui.activity.SettingActivity;
import com.business.reader.ui.activity.TaskActivity;
import com.business.reader.utils.UserUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.library.base.BaseFragment;
import com.common.library.widget.CircleImageView;
import com.common.library.widget.ImageLoader;

import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<UserPresenter> implements UserContract.View, View.OnClickListener {

    private CircleImageView userAvatar;
    private TextView loginButton;
    private LinearLayout balanceLayout;
    private TextView balanceText;
    private TextView userNameText;
    private TextView rechargeButton;
    private RecyclerView menuRecycler;
    private MenuAdapter menuAdapter;

    /**
     * Parallel to menuIconIds and to the R.array.menu_name strings: initMenu reads all three with
     * the same index, so entry order must match across them, and a name array longer than these
     * six entries throws ArrayIndexOutOfBoundsException. ShareDialog is listed like the activities
     * but is never started as one; its class serves only as a type to test against.
     */
    private Class[] activityClasses = new Class[]{
            RecordActivity.class,
            TaskActivity.class,
            ShareDialog.class,
            HelpActivity.class,
            FeedbackActivity.class,
            SettingActivity.class};
    private int[] menuIconIds = new int[]{
            R.drawable.transaction_record,
            R.drawable.watch_ad_make_money,
            R.drawable.share_make_money,
            R.drawable.ask_question,
            R.drawable.feedback,
            R.drawable.setting};

    /**
     * Hands the layout and a new presenter to the base class, which exposes them as rootView and
     * presenter.
     */
    public MineFragment() {
        super(R.layout.layout_mine, new UserPresenter());
    }


    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * initViews must run first because initMenu and bindClickListeners use the views it looks up.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initViews();
        initMenu();
        bindClickListeners();
    }

    /**
     * Menu rows are not bound here; initMenu gives them their own item listener.
     */
    private void bindClickListeners() {
        userAvatar.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadUserInfo();
    }

    /**
     * When nobody is logged in no request is made, and the header keeps the logged-out state set
     * in initViews.
     */
    public void loadUserInfo() {
        if (UserUtils.isLoggedIn()) {
            presenter.loadUser();
        }
    }

    /**
     * Undoes the registration made in initView so EventBus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediately_login:
                UmengHelper.onEvent("LoginClick");
                openActivity(LoginActivity.class);
                break;
            case R.id.recharge:
                UmengHelper.onEventWithLabel("RechargeClick", "mine");
                openActivity(RechargeActivity.class);
                break;
            // A logged-in user's avatar click does nothing; only a logged-out click leads to
            // login.
            case R.id.user_avatar:
                if (UserUtils.isLoggedIn()) {
                    return;
                }
                openActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The nickname is saved before the views change; everything hidden by initViews or onLogout is
     * shown again and the login button is hidden.
     */
    @Override
    public void showUser(UserBean user) {
        UserUtils.saveNickName(user.nickName);
        userNameText.setText(user.nickName);
        userNameText.setVisibility(View.VISIBLE);
        balanceText.setText(user.balance);
        balanceLayout.setVisibility(View.VISIBLE);
        rechargeButton.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        ImageLoader.load(userAvatar, user.avatarUrl, R.drawable.default_login_avatar);
    }

    /**
     * Reloads through the presenter rather than loadUserInfo, with its own null check on the
     * presenter, and still only for a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (UserUtils.isLoggedIn()) {
            if (null != presenter) {
                presenter.loadUser();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onLoginSuccess(LoginEvent loginEvent) {
        // The token is saved before loadUserInfo, which only requests the user when
        // UserUtils.isLoggedIn() is true. The higher priority runs this before the bookshelf's
        // LoginEvent subscriber, so its reload already carries the new token.
        if (loginEvent != null) {
            UserUtils.saveToken(loginEvent.getLoginBean().token);
            loadUserInfo();
        }
    }

    /**
     * Reverses showUser: name, balance and recharge are hidden, the login button returns and the
     * avatar goes back to the not-logged-in drawable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        rechargeButton.setVisibility(View.GONE);
        userNameText.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        ImageLoader.load(userAvatar, "", R.drawable.not_login_photo_default);
    }

    /**
     * Name, balance and recharge start hidden, so the header shows the logged-out state until
     * showUser runs.
     */
    private void initViews() {
        userAvatar = rootView.findViewById(R.id.user_avatar);
        loginButton = rootView.findViewById(R.id.immediately_login);
        balanceLayout = rootView.findViewById(R.id.balance_layout);
        balanceText = rootView.findViewById(R.id.user_balance);
        userNameText = rootView.findViewById(R.id.user_name);
        rechargeButton = rootView.findViewById(R.id.recharge);
        menuRecycler = rootView.findViewById(R.id.menu_recycler);
        userNameText.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
    }

    private void initMenu() {
        menuRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Turns off nested scrolling for this list, so the RecyclerView does not take part in
        // nested-scroll handling with its parent layout.
        menuRecycler.setNestedScrollingEnabled(false);
        menuAdapter = new MenuAdapter(context, getChildFragmentManager());
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && !adapter.getData().isEmpty()) {
                    Object menuTarget = null;
                    try {
                        MenuBean menuBean = (MenuBean) adapter.getData().get(position);
                        // The instance is created only for the instanceof checks below and is then
                        // dropped; a class without an accessible no-argument constructor throws
                        // here, the catch below prints it, and the click does nothing.
                        menuTarget = menuBean.activity.newInstance();
                        // These entries need a logged-in user
                        if (!UserUtils.isLoggedIn() &&
                                (menuTarget instanceof RecordActivity ||
                                        menuTarget instanceof TaskActivity ||
                                        menuTarget instanceof FeedbackActivity ||
                                        menuTarget instanceof ShareDialog)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // A fresh ShareDialog is shown, not the probe instance; the task entry
                        // shows a rewarded ad instead of opening TaskActivity; every other entry
                        // starts its stored class.
                        if (menuTarget instanceof ShareDialog) {
                            UmengHelper.onEventWithLabel("ShareBtnClick", "app");
                            new ShareDialog().show(getChildFragmentManager(), "share");
                        } else if (menuTarget instanceof TaskActivity) {
                            showRewardAd();
                        } else {
                            Intent intent = new Intent(context, menuBean.activity);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        menuRecycler.setAdapter(menuAdapter);
        String[] menuNames = getResources().getStringArray(R.array.menu_name);
        List<MenuBean> menuBeanList = new ArrayList<>();
        // Builds one MenuBean per menu name, taking icon and target class from the arrays at the
        // same index.
        for (int index = 0; index < menuNames.length; index++) {
            MenuBean menuBean = new MenuBean();
            menuBean.drawableId = menuIconIds[index];
            menuBean.menuName = menuNames[index];
            menuBean.activity = activityClasses[index];
            menuBeanList.add(menuBean);
        }
        menuAdapter.setNewData(menuBeanList);
    }

    /**
     * showRewardVideoAd needs an Activity, so the cast below depends on this check; with any other
     * context nothing is loaded. A failed load lands in the empty onError and the user sees
     * nothing.
     */
    private void showRewardAd() {
        if (!(context instanceof Activity)) {
            return;
        }
        AdLoader.getInstance().loadRewardVideoAd(context, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The server call is made whether or not the reward was verified; the flag
                        // travels with it.
                        grantReward(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ttRewardVideoAd.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Reports the task with id "3000" and the verify flag. A null coin result or an error does
     * nothing; zero shows a message without reloading; any other count reloads the user, so the
     * new balance appears, and shows a toast with that count.
     */
    private void grantReward(boolean rewardVerify) {
        ApiClient.getInstance().finishTask("3000", rewardVerify, new ApiCallback<Integer>() {

            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(Integer coins) {
                if (coins != null) {
                    if (coins == 0) {
                        ToastUtils.showToast("已达到当天奖励上限，请明天再来观看吧！");
                    } else {
                        loadUserInfo();
                        ToastUtils.showToast("恭喜您获得" + coins + "只币，已存入您的账户，请注意查收。");
                    }
                }
            }
        });
    }
}
