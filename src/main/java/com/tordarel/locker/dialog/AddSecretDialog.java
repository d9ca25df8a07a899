/*
 * Shows an alert dialog with a text box that saves a trimmed, non-empty secret in the preferences
 * under "secret". It calls the callback whenever the dialog goes away, whether after Save or after
 * Cancel.
 */
package com.tordarel.locker.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordarel.locker.util.Prefs;

public class AddSecretDialog {

    public interface CallBack {
        void onClose();
    }

    public void showDialog(final Activity activity, final CallBack callBack) {
        final EditText edtSecret = new EditText(activity);
        // A fixed id lets code that holds only the dialog find the text box, as the test does with
        // android.R.id.edit.
        edtSecret.setId(android.R.id.edit);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Change secret")
                .setView(edtSecret)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.onClose();
            }
        });
        dialog.show();
        // The button exists only after show(), so its listener is set here. Replacing the
        // builder's null handler means a click no longer closes the dialog by itself, and the
        // dialog closes only through the dismiss below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String secret = edtSecret.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and returns, leaving the dialog
                // open and the stored secret unchanged.
                if (secret.isEmpty()) {
                    Toast.makeText(activity, "Please enter a secret", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Prefs(activity).setString("secret", secret);
                dialog.dismiss();
            }
        });
    }
}
