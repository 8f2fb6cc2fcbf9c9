package com.norsatia.downloaddialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download's progress dialog: a horizontal bar from 0 to 100.
 */
public class DownLoadDialog extends ProgressDialog {
    public DownLoadDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
    }
}
