/*
 * Shows a full-screen lock over the app named by the "packagename" extra and unlocks it by
 * fingerprint or by a drawn pattern. onCreate picks a layout and background from saved
 * preferences, binds views through initView, and wires a FingerprintHandler whose callbacks land
 * in onAuthSucceeded and onAuthFailed. Every success path writes the package name to the
 * "unlockapp" preference and finishes the activity, while a wrong pattern or fingerprint only
 * shakes the hint text. onResume starts fingerprint listening and onPause stops it and finishes,
 * so the lock screen does not survive leaving the foreground.
 */
package com.tordarel.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.tordarel.locker.R;
import com.tordarel.locker.helper.FingerprintHandler;
import com.tordarel.locker.util.Prefs;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.reginald.patternlockview.MPatternLockView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LockAppLockActivity extends AppCompatActivity implements FingerprintHandler.OnAuthenticationSucceededListener, FingerprintHandler.OnAuthenticationErrorListener {

    private ImageView imgBG;
    private ImageView imgIconApp;
    private ImageView btnKeyboad;
    private ImageView imgType;
    private TextView tvAppname;
    private TextView tvDes;
    private Button btnClose;
    private LinearLayout layout_keypad;
    private PatternLockView pattern_lock_view;
    private MPatternLockView lock_view;
    /**
     * Read from the intent in onCreate before any view is built, and written to "unlockapp" on
     * every successful unlock.
     */
    String packagename;
    /**
     * False while the fingerprint prompt is shown and true while the pattern pad is shown; only
     * the keyboard button flips it.
     */
    boolean typekey = false;
    /**
     * Created during field initialisation on the main thread, so the delayed result runnables
     * posted below run on the UI thread.
     */
    Handler handler=new Handler();
    private FingerprintHandler mFingerprintHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        packagename=intent.getStringExtra("packagename");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Themes 0 and 1 share the first layout but differ in which pattern view is visible, and
        // themes 2 to 5 each have their own layout and background.
        int themetype=new Prefs(getApplicationContext()).getInteger("theme",0);

        switch (themetype){

            // initView hides pattern_lock_view, so this theme reverses that: the library pattern
            // view is shown at once and lock_view is hidden.
            case 0:
                setContentView(R.layout.layout_theme_1);
                initView();
                lock_view.setVisibility(View.GONE);
                pattern_lock_view.setVisibility(View.VISIBLE);
                imgBG.setImageResource(R.drawable.bg_them1);
                break;
            case 1:
                // Here lock_view keeps its layout visibility, and pattern_lock_view stays hidden
                // until the keyboard button shows it.
                setContentView(R.layout.layout_theme_1);
                initView();
                imgBG.setImageResource(R.drawable.bg_them1);
                break;
            case 2:
                setContentView(R.layout.layout_theme_2);
                initView();
                imgBG.setImageResource(R.drawable.bg_theme2);
                break;
            case 3:
                setContentView(R.layout.layout_theme_3);
                initView();
                imgBG.setImageResource(R.drawable.bg_theme3);

                break;
            case 4:
                setContentView(R.layout.layout_theme_4);
                initView();
                imgBG.setImageResource(R.drawable.bg_theme4);
                break;
            case 5:
                setContentView(R.layout.layout_theme_5);
                initView();
                imgBG.setImageResource(R.drawable.bg_theme5);
                break;
            default:
                initView();
                break;
        }
        // A user-chosen wallpaper overrides the theme background. "type" true means a drawable
        // resource id stored in "bg", and false means a content URI string stored in "url", which
        // matches how PreviewWallpaperActivity saves them.
        if (new Prefs(getApplicationContext()).getBoolean("setbackground",false)){
            if (new Prefs(getApplicationContext()).getBoolean("type",true)){
                // -1 marks that no id is stored. A stored id is used directly, otherwise the
                // default bg drawable is shown.
                if (new Prefs(getApplicationContext()).getInteger("bg",-1)>-1){
                    imgBG.setImageResource(new Prefs(getApplicationContext()).getInteger("bg",R.drawable.bg));
                }else{
                    imgBG.setImageResource(R.drawable.bg);
                }
            }else{
                if (new Prefs(getApplicationContext()).getString("url","").length()>0){
                    String url=new Prefs(getApplicationContext()).getString("url","");
                    Uri uri = Uri.parse(url);

                    // try-with-resources closes the stream. If opening or reading fails, the theme
                    // background set above stays.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                        Drawable d = Drawable.createFromStream(inputStream, uri.toString());
                        imgBG.setImageDrawable(d);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The handler is created after the views exist, but listening only starts in onResume.
        mFingerprintHandler = new FingerprintHandler(this);
        mFingerprintHandler.setOnAuthenticationSucceededListener(this);
        mFingerprintHandler.setOnAuthenticationFailedListener(this);



// Get the icon and app name to show them



        final PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            // Label and icon come from the installed package. If the package is not found, both
            // views stay as the layout defines them.
            final CharSequence appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packagename, PackageManager.GET_META_DATA));
            Drawable icon = getPackageManager().getApplicationIcon( packagename );
            imgIconApp.setImageDrawable(icon);

            tvAppname.setText(appName);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        }




    }

    /**
     * Binds views from whichever layout setContentView loaded, so it must run after it. The
     * listeners below dereference pattern_lock_view, btnKeyboad and lock_view, so those ids must
     * exist in the loaded layout.
     */
    private void initView() {
        imgBG= findViewById(R.id.imgBG);
        imgIconApp= findViewById(R.id.imgIconApp);

        tvAppname= findViewById(R.id.tvAppname);
        btnKeyboad= findViewById(R.id.btnKeyboad);
        imgType= findViewById(R.id.imgType);

        tvDes= findViewById(R.id.tvDes);
        pattern_lock_view= findViewById(R.id.pattern_lock_view);
        lock_view= findViewById(R.id.lock_view);

        pattern_lock_view.addPatternLockListener(mPatternLockViewListener);
        // Starts hidden so that the fingerprint prompt is what the user sees first.
        pattern_lock_view.setVisibility(View.GONE);
        btnKeyboad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to pattern mode hides the fingerprint image, bounces the pad in and
                // turns the button into a fingerprint icon for switching back; the else branch
                // undoes each step. Fingerprint listening keeps running in both modes.
                if (!typekey){
                    imgType.setVisibility(View.GONE);
                    bounceIn(pattern_lock_view,500);
                    typekey=true;
                    tvDes.setText(getApplicationContext().getString(R.string.usepass));
                    pattern_lock_view.setVisibility(View.VISIBLE);
                    btnKeyboad.setImageResource(R.drawable.ic_fingerprint_white_24dp);
                }else{
                    imgType.setVisibility(View.VISIBLE);

                    typekey=false;
                    bounceInUp(imgType,500);
                    tvDes.setText(getApplicationContext().getString(R.string.usefingerprint));
                    btnKeyboad.setImageResource(R.drawable.ic_keyboard_white_24dp);
                    pattern_lock_view.setVisibility(View.GONE);
                }
            }
        });
        lock_view.setCallBack(new MPatternLockView.CallBack() {
            @Override
            public int onFinish(MPatternLockView.Password password) {
                int result=0;
                // Dashes and square brackets are stripped so the string compares with the stored
                // value; for example "[1-2-3-4]" becomes "1234".
                String pw=password.string.replaceAll("-","").replaceAll("\\[","").replaceAll("\\]","");
                // The stored pattern password, which falls back to "1234" when none is saved.
                String password1= new Prefs(getApplicationContext()).getString("password","1234");
                if (!password1.equals(pw)) {
                    result=2;
                    pattern_lock_view.setCorrectStateColor(Color.RED);
                    // The 300 ms delay lets the red state show before the error text is shaken in
                    // and the pattern is cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Shake)
                                    .duration(600)
                                    .playOn(tvDes);
                            tvDes.setText(getApplicationContext().getString(R.string.error));
                            pattern_lock_view.clearPattern();
                        }
                    },300);
                } else {
                    result=1;
                    pattern_lock_view.setCorrectStateColor(Color.GREEN);
                    // The 200 ms delay lets the green state show before the unlock is recorded and
                    // the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A successful unlock is recorded by writing the package name to
                            // "unlockapp", and every unlock path does the same.
                            new Prefs(getApplicationContext()).setString("unlockapp",packagename);
                            finish();
                        }
                    },200);
                }
                return result;
            }
        });
    }

    /**
     * Only onComplete acts; the other three callbacks are empty.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            String password= new Prefs(getApplicationContext()).getString("password","1234");
            // PatternLockUtils turns the drawn dots into a string of their positions, so it can be
            // compared directly with the stored password.
            String pass=PatternLockUtils.patternToString(pattern_lock_view, pattern);


            // The mismatch path mirrors the lock_view one: the pattern turns red, then after 300
            // ms the hint shakes, shows the error text and the pattern is cleared.
            if (!pass.equals(password)) {

                pattern_lock_view.setCorrectStateColor(Color.RED);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.Shake)
                                .duration(600)
                                .playOn(tvDes);
                        tvDes.setText(getApplicationContext().getString(R.string.error));
                        pattern_lock_view.clearPattern();
                    }
                },300);

            } else {

                pattern_lock_view.setCorrectStateColor(Color.GREEN);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new Prefs(getApplicationContext()).setString("unlockapp",packagename);
                        finish();
                    }
                },200);
            }
        }

        @Override
        public void onCleared() {

        }
    };


    /**
     * Both helpers play a one-off YoYo animation for the given number of milliseconds, with the
     * pivot set 300 down the view.
     */
    private void bounceInUp(View view,long duration){
        YoYo.with(Techniques.BounceInUp)
                .duration(duration)
                .pivotY(300)
                .playOn(view);
    }
    private void bounceIn(View view,long duration){
        YoYo.with(Techniques.BounceIn)
                .duration(duration)
                .pivotY(300)
                .playOn(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from starting to listen is swallowed, which leaves only the pattern
            // route to unlock.
            mFingerprintHandler.startListening();
        }catch (Exception ignored){

        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of into the locked app. goHome already
        // finishes this activity before super runs.
        goHome(this);
        super.onBackPressed();
    }

    /**
     * Opens the launcher through ACTION_MAIN with CATEGORY_HOME, then finishes the given activity.
     */
    public static void goHome(Activity activity) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory( Intent.CATEGORY_HOME );
        activity.startActivity(homeIntent);
        activity.finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Fingerprint listening is ended before the screen closes. Exceptions are swallowed,
            // so if stopListening throws, finish is skipped too.
            mFingerprintHandler.stopListening();
            finish();
        }catch (Exception ignored){

        }
    }
    @Override
    public void onAuthSucceeded() {
        // A fingerprint success takes the same unlock path as a correct pattern, but with no
        // delay.
        new Prefs(getApplicationContext()).setString("unlockapp",packagename);
        finish();
    }

    @Override
    public void onAuthFailed() {
        // A failed fingerprint leaves the listener and the screen as they are and only shows the
        // fingerprint error text.
        YoYo.with(Techniques.Shake)
                .duration(600)
                .playOn(tvDes);
        tvDes.setText(getApplicationContext().getString(R.string.errorginfer));
    }
}
