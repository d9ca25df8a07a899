/*
 * Robolectric tests that drive the app's screens on the main thread. They cover the lock screen
 * with patterns and fingerprint results, the wallpaper preview, the settings screen with its
 * pattern, secret and switches, and the two video tabs. Helpers at the top draw patterns with
 * synthetic touch events, start activities through setup, and read the status text and background
 * image. Each test then checks what ends up in the shared preferences, on screen, in toasts or in
 * the Movies folder.
 */
package com.tordarel.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannedString;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordarel.locker.R;
import com.tordarel.locker.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final Prefs prefs = new Prefs(app);
    /**
     * The public Movies folder that FragmentVideos lists; the video test creates its files here.
     */
    final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

    /** Draws the dots (id = row * 3 + column) on a pattern view. */
    static void draw(Activity activity, int view, int... ids) {
        View grid = activity.findViewById(view);
        // Runs one step past the last id. Step 0 sends ACTION_DOWN (0) on the first dot, the
        // middle steps send ACTION_MOVE (2), and the extra step sends ACTION_UP (1) on the last
        // dot again. For 1, 2, 3 that is down on 1, move to 2, move to 3, up on 3.
        for (int i = 0; i <= ids.length; i++) {
            int id = ids[Math.min(i, ids.length - 1)], action = i == 0 ? 0 : i == ids.length ? 1 : 2;
            // Touches the centre of the dot's cell. For id 5, column 5 % 3 = 2 and row 5 / 3 = 1,
            // so x is 2.5 / 3 of the width and y is 1.5 / 3 of the height.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (id % 3 + .5f) * grid.getWidth() / 3, (id / 3 + .5f) * grid.getHeight() / 3, 0));
        }
        // Runs queued and delayed UI tasks, so whatever the pattern listeners post has happened
        // before the test asserts.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are shown before a test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static LockAppLockActivity lock() {
        // Opens the lock screen for the package "mail", passed in the "packagename" extra.
        return start(LockAppLockActivity.class, new Intent().putExtra("packagename", "mail"));
    }

    static boolean shows(Activity activity, int string) {
        // contentEquals compares the characters only, whatever CharSequence type the view holds.
        return activity.getString(string).contentEquals(((TextView) activity.findViewById(R.id.tvDes)).getText());
    }

    static Object background(Activity activity) {
        return ((ImageView) activity.findViewById(R.id.imgBG)).getDrawable();
    }

    @Test
    public void lockDefaultPatternUnlocksTheApp() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "mail";
        ColorDrawable icon = new ColorDrawable();
        // Registers a fake "mail" package with Robolectric's package manager, so the lock screen
        // can read its label and icon.
        shadowOf(app.getPackageManager()).installPackage(mail);
        // The label is set after installPackage, which fills in the applicationInfo that was
        // missing.
        mail.applicationInfo.nonLocalizedLabel = new SpannedString("mail");
        shadowOf(app.getPackageManager()).setApplicationIcon("mail", icon);
        LockAppLockActivity activity = lock();
        assertEquals("mail", ((TextView) activity.findViewById(R.id.tvAppname)).getText().toString());
        assertEquals(icon, ((ImageView) activity.findViewById(R.id.imgIconApp)).getDrawable());
        // With nothing stored under "password", the dots 1, 2, 3, 4 are accepted: "mail" is stored
        // under "unlockapp" and the screen finishes.
        draw(activity, R.id.pattern_lock_view, 1, 2, 3, 4);
        assertEquals("mail", prefs.getString("unlockapp", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockWrongPatternOrPrintKeepsTheAppLocked() {
        LockAppLockActivity activity = lock();
        // Three dots are refused with R.string.error.
        draw(activity, R.id.pattern_lock_view, 1, 2, 3);
        assertTrue(shows(activity, R.string.error));
        // The shadow of the fingerprint service sends results to whoever is listening. A failure
        // shows errorginfer and stores nothing; a later success stores "mail" as unlocked.
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.authenticationFails();
        assertTrue(shows(activity, R.string.errorginfer));
        assertNull(prefs.getString("unlockapp", null));
        sensor.authenticationSucceeds();
        assertEquals("mail", prefs.getString("unlockapp", null));
    }

    @Test
    public void lockThemeShowsItsBackgroundAndUnlocksThroughLockView() {
        // Theme 3 and the stored password "0246" make the screen show bg_theme3 and take input on
        // lock_view. On that view 1-2-3-4 is refused and 0-2-4-6 opens the app.
        prefs.setInteger("theme", 3);
        prefs.setString("password", "0246");
        LockAppLockActivity activity = lock();
        assertEquals(R.drawable.bg_theme3, shadowOf((BitmapDrawable) background(activity)).getCreatedFromResId());
        draw(activity, R.id.lock_view, 1, 2, 3, 4);
        assertTrue(shows(activity, R.string.error));
        draw(activity, R.id.lock_view, 0, 2, 4, 6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewSavesAnAppPictureForTheLockScreen() throws Exception {
        PreviewWallpaperActivity preview = start(PreviewWallpaperActivity.class, new Intent().putExtra("type", "app").putExtra("res", R.drawable.bg_theme4));
        // Gives the preview up to 100 rounds of 20 ms real sleep plus 50 ms of main-looper time to
        // show its picture, which may arrive after setup.
        for (int i = 0; i < 100 && background(preview) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(background(preview));
        preview.findViewById(R.id.btnSave).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        // A lock screen opened after Save shows bg_theme4, so the chosen picture outlives the
        // preview.
        assertEquals(R.drawable.bg_theme4, shadowOf((BitmapDrawable) background(lock())).getCreatedFromResId());
    }

    @Test
    public void previewGalleryPictureOtherTypeAndCancel() throws Exception {
        File picture = new File(app.getCacheDir(), "p.png");
        // A 3 by 5 PNG makes the loaded picture recognisable by its height of 5.
        Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        Intent gallery = new Intent().putExtra("type", "gallery").putExtra("url", Uri.fromFile(picture).toString());
        PreviewWallpaperActivity preview = start(PreviewWallpaperActivity.class, gallery);
        assertEquals(5, ((BitmapDrawable) background(preview)).getBitmap().getHeight());
        preview.findViewById(R.id.btnCancel).performClick();
        assertTrue(preview.isFinishing());
        // Cancel finishes without setting "setbackground".
        assertFalse(prefs.getBoolean("setbackground", false));
        start(PreviewWallpaperActivity.class, gallery).findViewById(R.id.btnSave).performClick();
        assertEquals(5, ((BitmapDrawable) background(lock())).getBitmap().getHeight());
        // A type that is neither "app" nor "gallery" finishes at once with a toast.
        assertTrue(start(PreviewWallpaperActivity.class, new Intent().putExtra("type", "none")).isFinishing());
        assertEquals("No Photo selected !", ShadowToast.getTextOfLatestToast());
    }

    /** The settings screen, started as the activity that the launcher intent resolves to. */
    SettingAppLockActivity settings() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws unless the launcher entry is SettingAppLockActivity or a subclass of
        // it, so this also checks what the launcher opens.
        return start(Class.forName(launcher.getComponent().getClassName()).asSubclass(SettingAppLockActivity.class), launcher);
    }

    CreatePasswordApplockActivity changePassword() throws Exception {
        settings().findViewById(R.id.btnChangepass).performClick();
        // The button only starts an intent; Robolectric records that intent, and the test builds
        // the screen from it.
        return start(CreatePasswordApplockActivity.class, shadowOf(app).getNextStartedActivity());
    }

    AlertDialog changeSecret(String secret) throws Exception {
        settings().findViewById(R.id.btnChangerecret).performClick();
        // Takes the newest dialog, types into the box found by android.R.id.edit and presses Save;
        // callers check isShowing to see whether Save closed it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(secret);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void settingsNewPatternUnlocksAndOldOneNoLonger() throws Exception {
        CreatePasswordApplockActivity create = changePassword();
        // Two equal drawings of 0-4-8 store "048" and finish the screen; afterwards the lock
        // screen refuses 1-2-3-4 and takes 0-4-8.
        draw(create, R.id.pattern_lock_view, 0, 4, 8);
        draw(create, R.id.pattern_lock_view, 0, 4, 8);
        assertTrue(create.isFinishing());
        LockAppLockActivity lock = lock();
        draw(lock, R.id.pattern_lock_view, 1, 2, 3, 4);
        assertFalse(lock.isFinishing());
        draw(lock, R.id.pattern_lock_view, 0, 4, 8);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void settingsSecretIsStored() throws Exception {
        assertFalse(changeSecret("42").isShowing());
        assertEquals("42", prefs.getString("secret", null));
    }

    @Test
    public void settingsSwitchesShowAndStoreTicks() throws Exception {
        // With "disableLock" stored as true, cbEnable shows ticked, so the box shows the opposite
        // of the flag. Each click flips what is stored.
        prefs.setBoolean("disableLock", true);
        SettingAppLockActivity settings = settings();
        CheckBox enable = settings.findViewById(R.id.cbEnable), uninstall = settings.findViewById(R.id.cbUninstall);
        assertTrue(enable.isChecked());
        assertFalse(uninstall.isChecked());
        enable.performClick();
        uninstall.performClick();
        assertFalse(prefs.getBoolean("disableLock", true));
        assertTrue(prefs.getBoolean("disableUninstall", false));
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsRefuseDifferingConfirmationAndEmptySecret() throws Exception {
        CreatePasswordApplockActivity create = changePassword();
        // 0-4-8 and then 0-4-2 differ, which drops the first drawing. The next 0-4-2 therefore
        // counts as a new first drawing, not a confirmation, so nothing is stored and the screen
        // stays open.
        draw(create, R.id.pattern_lock_view, 0, 4, 8);
        draw(create, R.id.pattern_lock_view, 0, 4, 2);
        draw(create, R.id.pattern_lock_view, 0, 4, 2);
        assertFalse(create.isFinishing());
        assertNull(prefs.getString("password", null));
        // An empty secret leaves the dialog open with a toast, and nothing is stored.
        assertTrue(changeSecret("").isShowing());
        assertEquals("Please enter a secret", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("secret", null));
    }

    /** Taps the video called name in a tab, if it is there, and gives the names the tab lists. */
    static String tab(ActivityController<LockVideoActivity> controller, int index, String name) {
        ListFragment tab = (ListFragment) controller.get().getFragmentTag(index);
        for (int i = 0; i < tab.getListAdapter().getCount(); i++) {
            // Items are matched with equals, so a null name taps nothing. A tap refreshes the tab
            // with a new adapter, and the loop then reads that adapter.
            if (tab.getListAdapter().getItem(i).equals(name)) tab.getListView().performItemClick(null, i, 0);
        }
        // A TreeSet sorts the names, so the result doesn't depend on the order of listFiles or of
        // the saved list.
        TreeSet<Object> names = new TreeSet<>();
        for (int i = 0; i < tab.getListAdapter().getCount(); i++) names.add(tab.getListAdapter().getItem(i));
        return names.toString();
    }

    @Test
    public void videosLockAndUnlock() throws Exception {
        movies.mkdirs();
        new File(movies, "a.mp4").createNewFile();
        new File(movies, "b.mp4").createNewFile();
        ActivityController<LockVideoActivity> controller = Robolectric.buildActivity(LockVideoActivity.class).setup();
        // Tapping a.mp4 and then b.mp4 on tab 0 moves both to tab 1 and leaves the Movies folder
        // empty.
        assertEquals("[a.mp4, b.mp4]", tab(controller, 0, null));
        assertEquals("[b.mp4]", tab(controller, 0, "a.mp4"));
        assertEquals("[a.mp4]", tab(controller, 1, null));
        assertEquals("[]", tab(controller, 0, "b.mp4"));
        assertEquals("[a.mp4, b.mp4]", tab(controller, 1, null));
        assertEquals(0, movies.list().length);

        // A new activity still lists both locked videos. Unlocking a.mp4 from it puts the file
        // back in Movies and onto tab 0.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LockVideoActivity.class).setup();
        assertEquals("[b.mp4]", tab(controller, 1, "a.mp4"));
        assertEquals("[a.mp4]", tab(controller, 0, null));
        assertTrue(new File(movies, "a.mp4").exists());
    }

    @Test
    public void videoTabsOpenEmptyWithNoVideos() {
        // With no video files, both tabs start with empty lists.
        ActivityController<LockVideoActivity> controller = Robolectric.buildActivity(LockVideoActivity.class).setup();
        assertEquals("[]", tab(controller, 0, null));
        assertEquals("[]", tab(controller, 1, null));
    }
}
