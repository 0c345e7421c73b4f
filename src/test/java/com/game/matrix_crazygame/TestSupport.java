package com.game.matrix_crazygame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waits for the app's worker and network threads, and puts ZG records in place. */
public final class TestSupport {
    private TestSupport() {
    }

    private static long lastClock;

    /**
     * The framework's clock (DateUtils.isToday) starts in 1970 under Robolectric: set it to now,
     * and past the end of the test before, whose clicks the app's static fast-click guard keeps.
     */
    public static void syncClock() {
        lastClock = Math.max(System.currentTimeMillis(), lastClock + 60_000L);
        android.os.SystemClock.setCurrentTimeMillis(lastClock);
    }

    /** Notes where the test left the clock. */
    public static void noteClock() {
        lastClock = Math.max(lastClock, android.os.SystemClock.elapsedRealtime());
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Lets the clock run, e.g. past the fast-click guard or a countdown. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Coupons of a source granted before the test's own, one at a time. */
    public static void grantCoupons(int source, int times) {
        for (int i = 0; i < times; i++) {
            ApiSevice.getInstance().getCoupon(source, 1, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
                @Override
                public void onNext(BaseResponse<CouponInfo> response) {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    public static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static void drainWorker() {
        CountDownLatch latch = new CountDownLatch(1);
        ZGSDK.runOnWorkerThread(() -> {
            latch.countDown();
            return kotlin.Unit.INSTANCE;
        });
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(BaseUtil.getAppContext().getPackageManager()).installPackage(info);
    }

    /** A record downloaded an hour ago whose APK file is present and whose app is not installed. */
    public static long insertInstallRecord(String packageName, String title, int sspId) throws IOException {
        File apk = File.createTempFile(packageName, ".apk");
        ContentValues values = values(packageName, title, sspId);
        values.put("apk_path", apk.getPath());
        values.put("download_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        return ZGSDK.INSTANCE.getDbHelper().getWritableDatabase().insert("zg_record", null, values);
    }

    /** A record whose app was installed two days ago, through the ad, and not opened since. */
    public static long insertOpenRecord(String packageName, String title, int sspId) {
        installPackage(packageName);
        ContentValues values = values(packageName, title, sspId);
        values.put("download_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        values.put("install_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        return ZGSDK.INSTANCE.getDbHelper().getWritableDatabase().insert("zg_record", null, values);
    }

    /** A record that carries naga open data. */
    public static long insertNagaRecord(String packageName, String title, String openData) throws IOException {
        long id = insertInstallRecord(packageName, title, 118);
        ContentValues values = new ContentValues();
        values.put("open_data", openData);
        ZGSDK.INSTANCE.getDbHelper().getWritableDatabase().update("zg_record", values, "id = ?", new String[]{String.valueOf(id)});
        return id;
    }

    private static ContentValues values(String packageName, String title, int sspId) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("title", title);
        values.put("description", title + " desc");
        values.put("icon_url", "http://localhost/icon/" + packageName + ".png");
        values.put("ssp_id", sspId);
        values.put("req_id", "req-" + packageName);
        return values;
    }
}
