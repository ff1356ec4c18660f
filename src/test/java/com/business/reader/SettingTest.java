/*
 * Reaches settings and about through the mine tab's menu row 5 and checks the cache size and
 * clearing, the version line with its debug text, and the update check. The update test follows
 * the whole path: the check shows an UpdateDialog, confirming the non-Wi-Fi question starts
 * UpdateService, and the service's download ends in an install intent for the written package.
 * Other cases show that a package that can't be written is not installed, and that an up-to-date
 * version or a missing network ends in a toast.
 */
package com.business.reader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.business.reader.ui.activity.AboutActivity;
import com.business.reader.ui.activity.MainActivity;
import com.business.reader.ui.activity.SettingActivity;
import com.business.reader.update.UpdateDialog;
import com.business.reader.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (cache), about (version, debug text) and the update check. */
public class SettingTest extends AppTest {

    private SettingActivity openSettings() {
        MainActivity main = openMineTab();
        clickItem(main.findViewById(R.id.menu_recycler), 5);
        return follow(main, SettingActivity.class);
    }

    private AboutActivity openAbout() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.about_us).performClick();
        return follow(setting, AboutActivity.class);
    }

    @Test
    public void cacheIsShownAndCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.txt");
        // Writing 1536 zero bytes (1.5 KB) into the cache folder gives a size text other than
        // "0KB".
        Files.write(cached.toPath(), new byte[1536]);
        SettingActivity setting = openSettings();
        TextView size = setting.findViewById(R.id.cache_size);
        assertNotEquals("0KB", size.getText().toString());
        setting.findViewById(R.id.clear_cache).performClick();
        // Clearing needs the confirm button in the dialog; after it the file is deleted and the
        // size reads "0KB".
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_cache_confirm).performClick();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        setting.findViewById(R.id.clear_cache).performClick();
        // With the cache already empty, a second clear shows this toast.
        assertEquals("暂无缓存，请继续使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndDebugTextOnTheTwentiethTap() {
        AboutActivity about = openAbout();
        TextView version = about.findViewById(R.id.version);
        assertEquals("V1.0.0", version.getText().toString());
        // Nineteen taps leave the version text unchanged; the twentieth switches it to the debug
        // line with the debug flag, version name and version code.
        for (int i = 0; i < 19; i++) {
            about.findViewById(R.id.icon).performClick();
        }
        assertEquals("V1.0.0", version.getText().toString());
        about.findViewById(R.id.icon).performClick();
        assertEquals("Debug:false Version Name:1.0.0 Version Code:1", version.getText().toString());
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        AboutActivity about = openAbout();
        about.findViewById(R.id.update).performClick();
        // The check is asynchronous, so the test waits until the latest dialog is an UpdateDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(R.id.self_update_title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.self_update_content)).getText().toString()
                .startsWith("1. 阅读页翻页更流畅\n2. "));
        update.findViewById(R.id.self_update_now).performClick();
        // not on Wi-Fi here: the app asks first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不在WIFI环境下，确认下载吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The service start is posted to the main looper, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The IntentService is driven by hand: create, then handleIntent runs the download on the
        // test thread.
        Robolectric.buildIntentService(UpdateService.class, service).create().handleIntent();
        Intent[] install = new Intent[1];
        // The install activity starts asynchronously; the assignment inside the lambda keeps the
        // intent once it appears.
        waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apkPath extra tells the service where to write the package; the downloaded file is a
        // zip that contains META-INF/version.txt.
        File apkPath = new File(service.getStringExtra("apkPath"));
        try (ZipFile apk = new ZipFile(apkPath)) {
            assertNotNull(apk.getEntry("META-INF/version.txt"));
        }

        // a package that can't be written (here its folder is a file) is not installed
        File blocked = new File(apkPath.getParentFile(), "blocked");
        Files.write(blocked.toPath(), new byte[1]);
        // Pointing apkPath under a plain file makes the write fail, so no install activity starts.
        service.putExtra("apkPath", new File(blocked, apkPath.getName()).getPath());
        Robolectric.buildIntentService(UpdateService.class, service).create().handleIntent();
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noUpdateWhenLatestOrOffline() {
        AboutActivity about = openAbout();
        String pkg = about.getPackageName();
        // Setting the installed versionCode to 2 makes the check answer that the app is already up
        // to date.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 2;
        about.findViewById(R.id.update).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check stops at once with a network error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        about.findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络异常", ShadowToast.getTextOfLatestToast());
    }
}
