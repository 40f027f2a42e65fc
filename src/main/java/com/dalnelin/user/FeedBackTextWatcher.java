/*
 * Caps the feedback body at activity.MAX_TEXT_COUNT, as counted by activity.getTextCount, and
 * updates the "count/max" label on every change. The snapshot taken in beforeTextChanged lets an
 * over-limit edit be undone.
 */
package com.dalnelin.user;

import android.text.Editable;
import android.text.TextWatcher;

public class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;
    private CharSequence lastText;

    public FeedBackTextWatcher(FeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Holds the full text as it was before the change, for rollback.
        lastText = s.subSequence(0, s.length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String cs = s.toString();

        float tcount = activity.getTextCount(cs);
        // An edit past the limit is replaced by the snapshot, its count is recomputed, and the
        // cursor is placed at the edit's start.
        if (tcount > activity.MAX_TEXT_COUNT) {
            tcount = activity.getTextCount(lastText.toString());
            activity.et_feedback_body.setText(lastText);
            activity.et_feedback_body.setSelection(start);
        }

        // The count is cast to int, so a float such as 7.5 shows as 7.
        activity.tv_feedback_textnum.setText("" + (int) tcount + "/"
                + activity.MAX_TEXT_COUNT);
    }

}
