/*
 * Builds a non-cancelable dialog from a layout and routes each listed view's click to one
 * replaceable listener, passing the view, the dialog and whether the view was enabled. Acceptance
 * sits in the private "privacy" preference file under "accepted", which reads false until saved,
 * so any instance answers the same.
 */
package com.lanmerix.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The user agreement: a dialog showing the given layout, whose given views report their clicks
 * to the listener. The acceptance is kept in SharedPreferences.
 */
public class ecClauseDialog extends Dialog {
    public interface OnClickListener {
        void onClick(View view, ecClauseDialog dialog, boolean bSetEnabled);
    }

    private static final String PREFERENCES = "privacy";
    private static final String ACCEPTED = "accepted";
    private OnClickListener mListener;

    public ecClauseDialog(Context context, int layoutId, int[] viewIds) {
        super(context);
        setContentView(layoutId);
        setCancelable(false);
        for (int id : viewIds) {
            // Each id must exist in the layout; otherwise findViewById returns null and this call
            // throws.
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before setOnClickListener are dropped, so the listener should be set
                    // before the dialog is shown.
                    if (mListener != null) {
                        mListener.onClick(view, ecClauseDialog.this, view.isEnabled());
                    }
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** Whether the agreement was accepted before. */
    public boolean isShowClauseDialog() {
        return getPreferences().getBoolean(ACCEPTED, false);
    }

    public void SavePrivacyInfo() {
        // apply writes to disk in the background, while the in-memory value is visible at once.
        getPreferences().edit().putBoolean(ACCEPTED, true).apply();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
