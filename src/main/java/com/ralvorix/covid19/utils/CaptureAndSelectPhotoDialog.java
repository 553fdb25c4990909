/*
 * Shows four tappable option views whose taps go to a PhotoSourceListener held in a static field.
 * H0 inflates and binds the layout and routes all four views to one onClick, which switches on the
 * view id and calls J0 after a handled tap. The listener is set only by the one-argument
 * constructor, so it belongs to the class and is shared by every instance.
 */
package com.ralvorix.covid19.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.common.base.listeners.PhotoSourceListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvorix.covid19.R;

import d.e.a.c.o.c_2;

public class CaptureAndSelectPhotoDialog extends c_2 implements View.OnClickListener {

    /**
     * Static, so a listener passed to one instance stays set for later instances, including ones
     * made with the no-argument constructor; nothing here clears it.
     */
    public static PhotoSourceListener listener;
    @BindView(R.id.viewPhoto)
    public View ctvOpenCamera;
    @BindView(R.id.viewGallery)
    public View ctvOpenGallery;
    @BindView(R.id.viewClose)
    public View view_close;
    @BindView(R.id.viewFile)
    public View viewFile;

    public CaptureAndSelectPhotoDialog() {
    }

    @Override
    public void H0(Dialog dialog, int style) {
        View contentView = LayoutInflater.from(k()).inflate(
                R.layout.capture_select_image_video_dialog, null);
        dialog.setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundColor(
                C().getColor(android.R.color.transparent));

        // Binding must come before the listener calls, since the four fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, contentView);
        ctvOpenCamera.setOnClickListener(this);
        ctvOpenGallery.setOnClickListener(this);
        viewFile.setOnClickListener(this);
        view_close.setOnClickListener(this);

    }


    @Override
    public void R(Bundle bundle) {
        super.R(bundle);
        this.Y = 0;// dialog style
        this.Z = R.style.CustomBottomSheetDialogTheme;// theme applied to the dialog
    }


    @SuppressLint("ValidFragment")
    public CaptureAndSelectPhotoDialog(PhotoSourceListener listener) {
        CaptureAndSelectPhotoDialog.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // With a null listener the method returns early and J0 is skipped; the gallery and
            // file cases do the same.
            case R.id.viewPhoto:
                if (listener != null) {
                    listener.onCaptureSelected();
                } else {
                    return;
                }
                break;

            case R.id.viewGallery:
                if (listener != null) {
                    listener.onSelectFromGallerySelected();
                } else {
                    return;
                }
                break;

            case R.id.viewFile:
                if (listener != null) {
                    listener.onSelectFile();
                } else {
                    return;
                }
                break;

            // Close notifies no listener but still reaches J0.
            case R.id.viewClose:
                break;

            default:
                return;
        }

        J0();

    }
}
