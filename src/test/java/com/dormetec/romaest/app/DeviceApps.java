package com.dormetec.romaest.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The device's parts a test sets: another app that answers the intent, storage that fails. */
final class DeviceApps {
    static void install(Intent intent, String packageName, String activityName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = activityName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** External storage that can't be written, even by root: its path runs through a plain file. */
    static void breakExternalStorage() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "file");
        file.createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(new File(file, "sdcard").toPath());
    }
}
