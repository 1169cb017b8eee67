package com.CytaVio.remote.retrofit.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import rx.Subscriber;

/**
 * Hands a request's reply to its listener, with a progress dialog while it runs when asked.
 * Cancelling the dialog cancels the request.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private final boolean showProgress;
    private final Context context;
    private final SubscriberOnNextListener<T> listener;
    private ProgressDialog dialog;

    public ProgressSubscriber(boolean showProgress, Context context, SubscriberOnNextListener<T> listener) {
        this.showProgress = showProgress;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Only an Activity that is still running can host the dialog. Other contexts run with no
        // dialog.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            // The dialog is cancelable. Cancelling it unsubscribes, so no later reply reaches
            // listener.
            dialog = ProgressDialog.show(context, null, "加载中...", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    unsubscribe();
                }
            });
        }
    }

    @Override
    public void onCompleted() {
        // Completion only closes the dialog, because listener has no completion hook.
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // Only the message is passed on, and it is null for exceptions that carry none.
        listener.onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        // The dialog closes before listener runs.
        dismiss();
        listener.onNext(t);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
        // Cleared even after a failed dismiss, so later calls skip it.
        dialog = null;
    }
}
