/*
 * Builds a translucent progress dialog from a custom layout, starts its frame animation, and sets
 * the message and cancel behaviour. The dialog is returned without being shown.
 */
package com.lorrivio.fitter.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivio.fitter.R;

public class ViewBuilder {

    private ViewBuilder() {
    }

    public static Dialog createProgressDialog(final Context context, String message,
            boolean cancelable, boolean canceledOnTouchOutside,
            DialogInterface.OnCancelListener cancelListener) {
        // 自定义Dialog风格
        Dialog customProgressDialog = new Dialog(context, R.style.TranslucentDialog);

        // 应用自定义布局
        customProgressDialog.setContentView(R.layout.view_progress);

        // 播放Frame动画
        ImageView progImgView = (ImageView) customProgressDialog.findViewById(R.id.imgView_progress);
        // The cast requires the progress ImageView in the layout to have an AnimationDrawable as
        // its drawable; the animation starts before the dialog is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) progImgView.getDrawable();
        animationDrawable.start();

        // 设置TextView显示内容
        TextView proMsg = (TextView) customProgressDialog.findViewById(R.id.txtView_message);
        proMsg.setText(message);

        customProgressDialog.setCancelable(cancelable);
        customProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Runs when the dialog is cancelled by back press or an outside touch, as the two flags
        // above allow.
        customProgressDialog.setOnCancelListener(cancelListener);

        return customProgressDialog;
    }

}
