/*
 * Builds a dialog from the download_dialog layout that back presses and outside touches cannot
 * close. The builder holds an optional message and custom view. create() puts the message into the
 * message view, or, when there is no message, replaces every child of the content container with
 * the custom view.
 */
package com.evradex.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrora.faceRecognition.R;

/**
 * 下载进程对话框
 */
public class DownloadDialog extends Dialog {

	public DownloadDialog(Context context, int theme) {
		super(context, theme);
	}


	public static class DownloadDialogBuilder {
		private Context context;
		private String message;
		private View customView;

		public DownloadDialogBuilder(Context context) {
			this.context = context;
		}

		public DownloadDialog create() {

			LayoutInflater layoutInflater = (LayoutInflater)
											this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DownloadDialog dialog = new DownloadDialog(this.context, R.style.mAlertDialog);
			View layout = layoutInflater.inflate(R.layout.download_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				// if no message set add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
						.addView(customView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		/**
		 * Takes effect at the next create(), and only while the message is null, since the message
		 * branch is tried first.
		 */
		public DownloadDialogBuilder setCustomView(View v) {
			customView = v;
			return this;
		}
	}
}
