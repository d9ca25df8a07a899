package com.tordarel.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordarel.locker.R;
import com.tordarel.locker.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockAppLockActivityTest {
    final Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());

    /** Touches the dots (id = row * 3 + column) of a pattern view in turn. */
    static void draw(View view, int... ids) {
        for (int i = 0; i <= ids.length; i++) {
            int id = ids[Math.min(i, ids.length - 1)], action = i == 0 ? 0 : i == ids.length ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (id % 3 + .5f) * view.getWidth() / 3, (id / 3 + .5f) * view.getHeight() / 3, 0));
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    static LockAppLockActivity lock() {
        return Robolectric.buildActivity(LockAppLockActivity.class, new Intent().putExtra("packagename", "mail")).setup().get();
    }

    static String text(LockAppLockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultPatternUnlocksTheApp() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = "mail";
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        ColorDrawable icon = new ColorDrawable();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("mail", icon);
        LockAppLockActivity activity = lock();
        assertEquals("Mail", text(activity, R.id.tvAppname));
        assertEquals(icon, ((ImageView) activity.findViewById(R.id.imgIconApp)).getDrawable());
        draw(activity.findViewById(R.id.pattern_lock_view), 1, 2, 3, 4);
        assertEquals("mail", prefs.getString("unlockapp", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPatternOrPrintKeepsTheAppLocked() {
        LockAppLockActivity activity = lock();
        draw(activity.findViewById(R.id.pattern_lock_view), 1, 2, 3);
        assertEquals(activity.getString(R.string.error), text(activity, R.id.tvDes));
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.authenticationFails();
        assertEquals(activity.getString(R.string.errorginfer), text(activity, R.id.tvDes));
        assertNull(prefs.getString("unlockapp", null));
        sensor.authenticationSucceeds();
        assertEquals("mail", prefs.getString("unlockapp", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeShowsItsBackgroundAndUnlocksThroughLockView() {
        prefs.setInteger("theme", 3);
        prefs.setString("password", "0246");
        LockAppLockActivity activity = lock();
        assertEquals(R.drawable.bg_theme3, shadowOf(((ImageView) activity.findViewById(R.id.imgBG)).getDrawable()).getCreatedFromResId());
        draw(activity.findViewById(R.id.lock_view), 1, 2, 3, 4);
        assertEquals(activity.getString(R.string.error), text(activity, R.id.tvDes));
        draw(activity.findViewById(R.id.lock_view), 0, 2, 4, 6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardSwitchesModesAndBackGoesHome() {
        LockAppLockActivity activity = lock();
        activity.findViewById(R.id.btnKeyboad).performClick();
        assertEquals(activity.getString(R.string.usepass), text(activity, R.id.tvDes));
        activity.findViewById(R.id.btnKeyboad).performClick();
        assertEquals(activity.getString(R.string.usefingerprint), text(activity, R.id.tvDes));
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
