/*
 * Shows a confirmation dialog with a header, a message, and cancel and OK buttons. The dialog is
 * built on the Activity passed in, but the OK action runs on the mainActivity field. OK finishes
 * that activity when the header equals one fixed literal and calls logout for any other header, so
 * mainActivity must be set before OK is pressed.
 */
package com.teltalor.ibsacademy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltalor.ibsacademy.MainActivity;
import com.teltalor.ibsacademy.R;

public class ViewDialog {
    public MainActivity mainActivity;

    public void showDialog(Activity activity, final String msgheader, String messageText) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The back button can close the dialog, while taps outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        TextView headertext = dialog.findViewById(R.id.txt_file_path);
        headertext.setText(msgheader);
        TextView messagetext = dialog.findViewById(R.id.messagetext);
        messagetext.setText(messageText);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btn_ok = dialog.findViewById(R.id.btn_okay);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // msgheader must be non-null, since equals is called on it; the match is exact and
                // case-sensitive.
                if (msgheader.equals("الخروج من البرنامج")) {
                    mainActivity.finish();
                } else {
                    mainActivity.logout();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
