package com.teltalor.ibsacademy.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs; a subclass sets its content in onCreate.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
