/*
 * A settings screen for the app lock. Two checkboxes mirror the "disableLock" and
 * "disableUninstall" preferences: their state is read when the screen is built and written back on
 * each click. One row opens the password creation screen and another opens a dialog for the
 * secret.
 */
package com.tordarel.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordarel.locker.R;
import com.tordarel.locker.dialog.AddSecretDialog;
import com.tordarel.locker.util.Prefs;

public class SettingAppLockActivity extends AppCompatActivity {
    private ImageView btnBack;
    private LinearLayout btnChangepass, btnChangerecret;
    private CheckBox cbEnable;
    private CheckBox cbUninstall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app_lock);
        initView();
    }

    private void initView() {
        btnBack= findViewById(R.id.btnBack);
        btnChangepass= findViewById(R.id.btnChangepass);
        cbEnable= findViewById(R.id.cbEnable);
        cbUninstall= findViewById(R.id.cbUninstall);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnChangepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password changes happen in a separate activity, and this screen keeps nothing
                // about the password itself.
                startActivity(new Intent(getApplicationContext(),CreatePasswordApplockActivity.class));
            }
        });

        // Cài đặt lần đầu
        if (new Prefs(getApplicationContext()).getBoolean("disableLock",false)){
            // The box is checked only when "disableLock" is stored as true; a missing value counts
            // as false.
            cbEnable.setChecked(true);
        }else {
            cbEnable.setChecked(false);
        }
        // The same mapping applies to "disableUninstall", so both boxes start unchecked when
        // nothing is stored.
        if (new Prefs(getApplicationContext()).getBoolean("disableUninstall",false)){
            cbUninstall.setChecked(true);
        }else {
            cbUninstall.setChecked(false);
        }


        cbEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when the click listener runs, so the
                // stored value matches what the user sees.
                if(cbEnable.isChecked()){
                    new Prefs(getApplicationContext()).setBoolean("disableLock",true);
                }else {
                    new Prefs(getApplicationContext()).setBoolean("disableLock",false);
                }
            }
        });
        cbUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the new checked state under "disableUninstall", mirroring the disableLock
                // handler above.
                if(cbUninstall.isChecked()){
                    new Prefs(getApplicationContext()).setBoolean("disableUninstall",true);
                }else {
                    new Prefs(getApplicationContext()).setBoolean("disableUninstall",false);
                }

            }
        });

        btnChangerecret= findViewById(R.id.btnChangerecret);
        btnChangerecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's onClose callback does nothing, so this screen is not refreshed
                // after the secret is changed.
                new AddSecretDialog().showDialog(SettingAppLockActivity.this, new AddSecretDialog.CallBack() {
                    @Override
                    public void onClose() {

                    }
                });
            }
        });
    }
}
