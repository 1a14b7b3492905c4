/*
 * Builds a themed dialog containing a text box, a live character counter and up to two buttons.
 * The Builder collects the initial text, button texts, listeners and the cancel flag, and create()
 * inflates the layout, wires up the views and returns the dialog. The EditText and counter fields
 * are bound only during create(). The positive button hands any text to its listener, while the
 * negative button calls its listener only when the text has 1 to 200 characters.
 */
package com.example.tanxin.aiguiquan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.example.tanxin.aiguiquan.util.ToastUtil;

/**
 * All view setup for this dialog happens in Builder.create().
 */
public class MyEditDialog extends Dialog {
    public MyEditDialog(Context context) {
        super(context);
    }

    public MyEditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Settings are held until create(); if one Builder creates several dialogs, each create()
     * rebinds ed_message and tv_size to the newest dialog's views.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private OnClickListener negativeButtonClickListener;
        /**
         * Defaults to true, which in create() also makes a touch outside the dialog cancel it.
         */
        private boolean cancelable = true;
        /**
         * Null until create() runs; getEdText exposes it so a button listener can read the entered
         * text.
         */
        private EditText ed_message;

        private View contentView;
        private TextView tv_size;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog content view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 是否能手动取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Returns null if called before create().
         */
        public EditText getEdText() {
            return ed_message;
        }

        /**
         * 设置默认文字
         */
        public Builder setEditMessage(String message) {
            // Used as the initial text of the box; may be null.
            this.message = message;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public MyEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyEditDialog dialog = new MyEditDialog(context,
                    R.style.Dialog);
            // Inflated without a parent, so the layout params given to addContentView set its
            // size: full width, height wrapping the content.
            View layout = inflater.inflate(R.layout.dialog_edit, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCancelable(cancelable);
            // Outside-touch cancelling is switched on only for a cancelable dialog; otherwise that
            // setting is left as the dialog's default.
            if(cancelable)
            dialog.setCanceledOnTouchOutside(true);

            ed_message = layout.findViewById(R.id.ed_message);
            // The text is set before the watcher is attached, so the watcher does not fire for it;
            // the counter is filled by hand just below instead.
            ed_message.setText(message);
            tv_size = layout.findViewById(R.id.tv_size);
            if (!TextUtils.isNull(message)) {
                tv_size.setText(String.valueOf(message.length()));
            }
            ed_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter shows the current length, e.g. 200 characters use the normal
                    // color and 201 switch to the warning color.
                    int length = s.length();
                    tv_size.setText(length + "");
                    if (length > 200) {
                        tv_size.setTextColor(Color.parseColor("#ff596e"));
                    } else {
                        tv_size.setTextColor(Color.parseColor("#b3b3b3"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // set the positive button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.tv_save))
                        .setText(positiveButtonText);
                // With button text but no listener, the button is visible yet does nothing when
                // tapped.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.tv_save).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog itself is passed so the listener can dismiss it;
                                    // this button makes no length check.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {

                // A null button text hides the button entirely.
                layout.findViewById(R.id.tv_save).setVisibility(View.GONE);

            }
            // set the negative button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.tv_send))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.tv_send).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Validation runs before the listener: more than 200
                                    // characters or an empty box shows an error toast and leaves
                                    // the dialog open, so this listener only receives text of 1 to
                                    // 200 characters.
                                    if (ed_message.getText().toString().length() > 200) {

                                        ToastUtil.showErrorToast(context, "常用语字数不能大于200哦!");
                                    } else if (ed_message.getText().toString().length() == 0) {

                                        ToastUtil.showErrorToast(context, "请输入常用语");
                                    } else {

                                        // BUTTON_NEGATIVE is reported here even though this is the
                                        // button that validates the input.
                                        negativeButtonClickListener.onClick(
                                                dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                    }
                                }
                            });
                }
            } else {
                // if no negative button just set the visibility to GONE
                layout.findViewById(R.id.tv_send)
                        .setVisibility(View.GONE);
            }
            // set the content view
            dialog.setContentView(layout);
            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
