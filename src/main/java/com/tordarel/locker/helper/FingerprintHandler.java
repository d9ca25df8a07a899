/*
 * Wraps one fingerprint scan. startListening asks the system FingerprintManager to authenticate,
 * with this object as the callback. Success and failure results are passed on to the two
 * listeners, which must be set beforehand. stopListening cancels the running scan through the
 * signal that startListening created.
 */
package com.tordarel.locker.helper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    public interface OnAuthenticationSucceededListener {
        void onAuthSucceeded();
    }

    public interface OnAuthenticationErrorListener {
        void onAuthFailed();
    }

    private final Context context;
    private CancellationSignal cancellationSignal;
    private OnAuthenticationSucceededListener succeededListener;
    private OnAuthenticationErrorListener failedListener;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    public void setOnAuthenticationSucceededListener(OnAuthenticationSucceededListener listener) {
        succeededListener = listener;
    }

    public void setOnAuthenticationFailedListener(OnAuthenticationErrorListener listener) {
        failedListener = listener;
    }

    public void startListening() {
        // A new signal for each scan, because a cancelled signal can't be used again;
        // stopListening reaches only the latest one.
        cancellationSignal = new CancellationSignal();
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Passes no crypto object, flags 0 and no handler.
        manager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Called for a recognised finger; with no listener set this line throws a
        // NullPointerException.
        succeededListener.onAuthSucceeded();
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that was read but not recognised; this also needs its listener set
        // first.
        failedListener.onAuthFailed();
    }
}
