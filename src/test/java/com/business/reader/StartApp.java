/*
 * Boots the app the way a launcher would and prints what each tab shows, for watching it run
 * rather than for asserting. It asks the PackageManager for this package's launcher activity,
 * loads that class by name and launches it with the launcher intent aimed at it. Each of the three
 * tabs is then tapped, and its visible text is printed after a pause.
 */
package com.business.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * Starts the app as Android does: the API server replacement on this machine, the Application
 * from the manifest, then the manifest's launcher activity; prints what each tab shows.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("API server replacement at " + server().baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // get(0) takes the first match, and it throws if no launcher activity is declared for the
        // package.
        ResolveInfo info = pm.queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = launch(launcher, main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // The first screen gets 1.5 s to load, and each tab then gets 800 ms before its text is
        // printed.
        settle(1500);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Launcher: " + launcher.getName());
        int[] tabs = {R.id.tab_bookshelf, R.id.tab_library, R.id.tab_mine};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            settle(800);
            System.out.println("Screen: " + screen(activity));
        }
    }
}
