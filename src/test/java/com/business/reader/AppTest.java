/*
 * Shared Robolectric base for the app's tests. A static ApiServer starts on first construction and
 * its addresses go into system properties; loginNewUser registers and logs in through ApiClient
 * against it. Activities opened by launch are kept in controllers so close, recreate and follow
 * can find them and closeActivities can tear them down after each test. waitUntil pumps the main
 * looper between short sleeps and is how every helper waits for answers from network threads;
 * settle and most other helpers build on it.
 */
package com.business.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.reader.analytics.TimeCountdownManager;
import com.business.reader.bean.LoginBean;
import com.business.reader.bean.NullBean;
import com.business.reader.event.LoginEvent;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.business.reader.ui.activity.LoginActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;
import util.HashUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one API server replacement on 127.0.0.1 for the whole run, the app
 * pointed at it through its settings, and helpers that wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so every test class in the run shares one server; it is set only inside the
     * synchronized server().
     */
    private static ApiServer server;
    /**
     * Controllers of this test's activities in launch order; emptied after each test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Starts the server once and points the app at it (before ApiClient is first made). */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("reader.api.url", server.baseUrl());
            System.setProperty("reader.weixin.url", server.weixinUrl());
        }
        return server;
    }

    /**
     * Every test instance calls this, so the properties are set before any test body runs.
     */
    public AppTest() {
        server();
    }

    /**
     * Seeded from the clock so numbers differ between runs; within a run the counter only grows.
     */
    private static long phones = System.nanoTime() % 100000000L;

    /** A phone number ("138" + 8 digits) that no test has used in this run. */
    public static synchronized String newPhone() {
        // The modulo keeps the suffix at eight digits: a counter of 100000000 gives 13800000000.
        return String.format("138%08d", phones++ % 100000000L);
    }

    /**
     * Registers a fresh phone (password "123456") through ApiClient with the code the server sent,
     * then logs it in as LoginActivity does: the token is saved and a LoginEvent goes out.
     * Returns the phone.
     */
    public static String loginNewUser() {
        String phone = newPhone();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // source goes with the code request only and is removed again before register.
        params.put("source", 0);
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.getInstance().sendValidationCode(params, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean value) {
                answer.set(value);
            }

            @Override
            public void onError(String msg) {
                answer.set("sending the code failed: " + msg);
            }
        });
        // Both callbacks set answer, so this wait ends on either outcome.
        waitUntil(() -> answer.get() != null);
        params.remove("source");
        // The code is taken from the server's record rather than from a message.
        params.put("code", server().lastCode(phone));
        params.put("password", HashUtils.hash("123456"));
        ApiClient.getInstance().register(params, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean value) {
                answer.set(value);
            }

            @Override
            public void onError(String msg) {
                answer.set("register failed: " + msg);
            }
        });
        // answer holds the NullBean from the code step until register calls back. A failed code
        // request leaves a string, so the wait ends at once and the check below throws with that
        // text.
        waitUntil(() -> !(answer.get() instanceof NullBean));
        if (!(answer.get() instanceof LoginBean)) {
            throw new AssertionError(answer.get());
        }
        LoginBean bean = (LoginBean) answer.get();
        UserUtils.saveToken(bean.token);
        EventBus.getDefault().post(new LoginEvent(bean));
        // An always-true condition still idles the main looper once, running what the event's
        // subscribers posted there.
        waitUntil(() -> true);
        return phone;
    }

    /** Installs the WeChat app: package com.tencent.mm with the certificate the WeChat SDK checks. */
    public static void installWeChat() throws Exception {
        // Reflection reads the signature string the SDK compares against, so the fake package
        // passes its check.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // the WeChat app names its pay screen in its manifest's meta-data
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Robolectric's package manager then reports the package to the SDK's lookups.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the intent the WeChat SDK sends to the WeChat app and returns it. */
    public static Intent sentToWeChat() {
        Intent[] sent = new Intent[1];
        // The assignment in the condition keeps the intent; getNextStartedActivity removes it from
        // the queue, so an unrelated earlier intent ends the wait and fails the package check
        // below.
        waitUntil(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!"com.tencent.mm".equals(sent[0].getComponent().getPackageName())) {
            throw new AssertionError("expected an intent to WeChat, got " + sent[0]);
        }
        return sent[0];
    }

    /** Taps the row at pos of a list, after the frame that lays it out. */
    public static void clickItem(RecyclerView list, int pos) {
        // 100 ms of looper time lets the list lay out; a position not laid out gives a null holder
        // and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start, the mine tab; for a logged-in user once the user's info is shown. */
    protected MainActivity openMineTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        // Logged out, the wait ends at once; logged in, it lasts until recharge turns visible.
        waitUntil(() -> !UserUtils.isLoggedIn() || main.findViewById(R.id.recharge).getVisibility() == View.VISIBLE);
        return main;
    }

    /** From a started MainActivity: the mine tab, then its login button. */
    protected LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        settle(200);
        main.findViewById(R.id.immediately_login).performClick();
        return follow(main, LoginActivity.class);
    }

    /** Creates, starts and resumes an activity, as Android does when it is launched. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in that order.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Matched by identity; an activity not opened through launch makes this throw.
     */
    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not launched here: " + activity);
    }

    /** Pauses, stops and destroys an activity launched here, as Android does when it is closed. */
    protected void close(Activity activity) {
        controller(activity).pause().stop().destroy();
    }

    /** Recreates an activity launched here, as Android does after a rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        // The controller then holds the new instance, so later close or recreate calls on it find
        // it.
        return (T) controller(activity).recreate().get();
    }

    /** Launches the activity that the app started last (startActivity), as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The intent is removed from the queue, so each started screen can be followed once; none,
        // or another class, fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return launch(cls, next);
    }

    @After
    public void closeActivities() {
        // Runs what the last tap posted (ButterKnife's static re-enable of clicks among it).
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : controllers) {
            // Activities already closed through close are skipped so destroy does not run twice.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        controllers.clear();
        // Sticky events would otherwise reach the next test's subscribers through the shared
        // default bus.
        EventBus.getDefault().removeAllStickyEvents();
        // The next test's Application starts a fresh one: a once-a-second tick posted to the
        // main looper here is dropped at the test's end, which would stall this one's interval.
        TimeCountdownManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    /** Types text into the EditText with that id. */
    protected static void typeText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view with that id and lets what it posts run. */
    protected static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(200);
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs everything due on the main looper, then sleeps 20 ms so other
            // threads can deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after success runs what the last delivery posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending network answers land for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // settle(0) still idles the main looper at least once, because waitUntil idles after its
        // condition holds.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the TextViews under root that are on screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // getGlobalVisibleRect is false for views clipped or scrolled off the window; a hidden or
        // off-screen group skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out, so blank labels add no entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        // One joined string lets assertions search with contains and print the whole screen on
        // failure.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
