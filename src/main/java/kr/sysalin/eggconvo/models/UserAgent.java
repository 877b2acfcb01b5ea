/*
 * Builds a User-Agent string from the app's package name, version name and Android release. It
 * appends "@" when any of three root checks passes. The constructor captures the values once,
 * while toString reruns the checks on every call.
 */
package kr.sysalin.eggconvo.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public class UserAgent {

    private String packageName;
    private String appVersion;
    private String os;

    /**
     * packageName is set before the lookup, so it survives a NameNotFoundException; only
     * appVersion falls back to "". The finally block sets os on every path, even when another
     * exception propagates.
     */
    public UserAgent(Context context) {
        try {
            packageName = context.getPackageName();
            appVersion = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        } finally {
            os = "Android-" + Build.VERSION.RELEASE;
        }
    }

    @Override
    public String toString() {
        // For example, package "a.b", version "1.0" and release "9" give "a.b/1.0 (Android-9)", or
        // "a.b/1.0 (Android-9)@" when rooted.
        String userAgent = String.format("%s/%s (%s)", packageName, appVersion, os);
        if (isRooted()) {
            userAgent += "@";
        }
        return userAgent;
    }

    private boolean isRooted() {
        // Evaluates left to right and stops at the first true, so the su process is started first
        // and the file and build-tag checks run only when it fails.
        return canExecuteSuCommand() || hasSuperuserApk() || isTestKeyBuild();
    }

    private boolean canExecuteSuCommand() {
        boolean canExecuteCommand = false;
        try {
            // Counts as rooted whenever starting "su" throws no IOException; the process's output
            // and exit status are never read, and it is ended at once.
            Runtime.getRuntime().exec("su").destroy();
            canExecuteCommand = true;
        } catch (IOException ignore) {
        }
        return canExecuteCommand;
    }

    private boolean hasSuperuserApk() {
        return new File("/system/app/Superuser.apk").exists();
    }

    private boolean isTestKeyBuild() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
