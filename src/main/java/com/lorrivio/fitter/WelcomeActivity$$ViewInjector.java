/*
 * Binds the welcome screen's views: inject looks up each view by id in the given source, casts it
 * to its field type and stores it on the target, and reset clears the same four fields.
 */
package com.lorrivio.fitter;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import butterknife.ButterKnife;

public class WelcomeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.WelcomeActivity target, Object source)
    {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that failure message.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
        target.mBtnRegister = (Button) view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = (VideoView) view;
        view = finder.findRequiredView(source, R.id.btn_visitor, "field 'mBtnVisitor'");
        target.mBtnVisitor = (Button) view;
    }

    public static void reset(com.lorrivio.fitter.WelcomeActivity target)
    {
        target.mBtnLogin = null;
        target.mBtnRegister = null;
        target.mVideoView = null;
        target.mBtnVisitor = null;
    }
}
