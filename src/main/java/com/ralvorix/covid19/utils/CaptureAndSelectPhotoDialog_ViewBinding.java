/*
 * Fills the four option fields of a CaptureAndSelectPhotoDialog from a root view by id, and sets
 * them back to null on unbind.
 */
package com.ralvorix.covid19.utils;

import android.view.View;

import butterknife.Unbinder;

import c.b.c_2;

import com.ralvorix.covid19.R;

public class CaptureAndSelectPhotoDialog_ViewBinding implements Unbinder {
    private CaptureAndSelectPhotoDialog target;

    public CaptureAndSelectPhotoDialog_ViewBinding(CaptureAndSelectPhotoDialog dialog, View view) {
        this.target = dialog;
        dialog.ctvOpenCamera = c_2.b(view, R.id.viewPhoto, "field 'ctvOpenCamera'");
        dialog.ctvOpenGallery = c_2.b(view, R.id.viewGallery, "field 'ctvOpenGallery'");
        dialog.view_close = c_2.b(view, R.id.viewClose, "field 'view_close'");
        dialog.viewFile = c_2.b(view, R.id.viewFile, "field 'viewFile'");

    }

    @Override
    public void unbind() {
        CaptureAndSelectPhotoDialog target = this.target;
        // target is cleared before the fields, so a second unbind hits this check and throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctvOpenCamera = null;
        target.ctvOpenGallery = null;
        target.view_close = null;
        target.viewFile = null;
    }
}
