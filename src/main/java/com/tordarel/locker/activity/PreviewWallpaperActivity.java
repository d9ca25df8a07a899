/*
 * Previews a candidate lock-screen wallpaper and, on Save, stores it in the preferences that
 * LockAppLockActivity reads for its background. The "type" extra chooses the source: "app" carries
 * a drawable id in "res", "gallery" carries a content URI string in "url", and any other value
 * closes the screen at once. Save writes the choice and finishes, while Cancel finishes without
 * writing.
 */
package com.tordarel.locker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.tordarel.locker.R;
import com.tordarel.locker.util.Prefs;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

public class PreviewWallpaperActivity extends AppCompatActivity {
    private ImageView imgBG;
    private ImageView btnKeyboad;
    private ImageView imgIconApp;
    private TextView tvAppname;
    private TextView tvDes;
    private PatternLockView pattern_lock_view;
    private ImageView imgType;
    private LinearLayout btnSave;
    private LinearLayout btnCancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_wallpaper);
        initView();
        Intent intent = getIntent();
        Toast.makeText(this, "Preview wallpaper", Toast.LENGTH_SHORT).show();
        String type = intent.getStringExtra("type");
        // The "type" extra must be present, because equals is called on it directly.
        if (type.equals("app")) {
            // Falls back to the default bg drawable when no "res" extra was sent.
            int res = intent.getIntExtra("res", R.drawable.bg);
            Picasso.with(getApplication()).load(res).into(imgBG);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Three writes: the override flag, true to mark a resource source, and the
                    // resource id under "bg".
                    new Prefs(getApplicationContext()).setBoolean("setbackground",true);
                    new Prefs(getApplicationContext()).setBoolean("type",true);
                    new Prefs(getApplicationContext()).setInteger("bg",res);
                    Toast.makeText(PreviewWallpaperActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }else if (type.equals("gallery")){
            String url=intent.getStringExtra("url");
            Uri uri = Uri.parse(url);

            // The stream is closed after decoding. On an IOException the preview image is not set,
            // but Save still stores the URI.
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                Drawable d = Drawable.createFromStream(inputStream, uri.toString());

                try {
                    imgBG.setImageDrawable(d);
                } catch (Exception e) {}
            } catch (IOException e) {
                e.printStackTrace();
            }
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new Prefs(getApplicationContext()).setBoolean("setbackground",true);
                    // false marks a URI source, so the lock screen reads "url" instead of "bg";
                    // any earlier "bg" value is left in place.
                    new Prefs(getApplicationContext()).setBoolean("type",false);
                    new Prefs(getApplicationContext()).setString("url",url);
                    Toast.makeText(PreviewWallpaperActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        }else {
            Toast.makeText(this, "No Photo selected !", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void initView() {
        imgBG= findViewById(R.id.imgBG);
        btnKeyboad= findViewById(R.id.btnKeyboad);
        imgIconApp= findViewById(R.id.imgIconApp);
        tvAppname= findViewById(R.id.tvAppname);
        tvDes= findViewById(R.id.tvDes);
        pattern_lock_view= findViewById(R.id.pattern_lock_view);
        imgType= findViewById(R.id.imgType);

        btnSave= findViewById(R.id.btnSave);
        btnCancel= findViewById(R.id.btnCancel);

        // Cancel finishes without touching the preferences, so the previous wallpaper choice stays
        // in effect.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
