/*
 * Shows a full-screen, non-cancellable animated progress dialog from construction until
 * dismissDialog is called. StickerLoader creates one in onPreExecute and dismisses it in
 * onPostExecute, so it covers one download.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.gallerywithstickerlibrary.R;

public class LoadingDialog {

	private Dialog dialog;
	private Activity activity;
	AnimationDrawable animation;

	/**
	 * An Activity is required because the dialog and the layout inflater belong to its window.
	 */
	public LoadingDialog(Activity a) {
		this.activity = a;
		showDialog();
	}

	private void showDialog() {
		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = activity.getLayoutInflater().inflate(
				R.layout.gallery_lib_process_dialog, null);
		dialog.setContentView(view);
		// Back presses cannot close it; only dismissDialog does.
		dialog.setCancelable(false);
		ImageView imageProcess = (ImageView) dialog
				.findViewById(R.id.imageViewProcess);
		// The layout's image must hold an AnimationDrawable, otherwise this cast throws.
		animation =  (AnimationDrawable) imageProcess.getDrawable();
		animation.setCallback(imageProcess);
		// Restarts the animation from its first frame for each new dialog.
		animation.setVisible(true, true);
		animation.start();
		dialog.show();
	}

	public void dismissDialog() {
		if(animation != null){
			animation.stop();
		}
		// The isShowing check makes a repeat call, or a call after the window closed, do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
