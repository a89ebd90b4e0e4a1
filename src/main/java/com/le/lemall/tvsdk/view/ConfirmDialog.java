package com.le.lemall.tvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Assembles a confirm dialog with an optional message and up to two buttons.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// The cast fails with styled resource text, because getText then returns a Spanned,
			// not a String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// Same String cast caveat as setMessage(int).
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			// Same String cast caveat as setMessage(int).
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ConfirmDialog dialog = new ConfirmDialog(context, R.style.lemalltvsdk_tv_dialog);
			// Touches outside do not close the dialog, so the user must pick a button.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.lemalltvsdk_confirm_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.lemalltvsdk_confirm_dialog_positiveButton))
						.setText(positiveButtonText);
				// A button with text but no listener is shown but does nothing when clicked.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.lemalltvsdk_confirm_dialog_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.lemalltvsdk_confirm_dialog_positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.lemalltvsdk_confirm_dialog_negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.lemalltvsdk_confirm_dialog_negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.lemalltvsdk_confirm_dialog_negativeButton).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.lemalltvsdk_confirm_dialog_message))
						.setText(message);
			}
			// Replaces the view added above with the same layout, now full screen instead of match
			// width and wrap height.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
