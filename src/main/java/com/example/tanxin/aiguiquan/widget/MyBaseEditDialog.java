/*
 * Builder-made dialog with a title, a description, one text input and up to two buttons. create()
 * inflates a fresh layout, sets the hint, keeps the input in the builder and binds the buttons. A
 * click handler reads the typed text through the builder's getEdText(), so the listener needs a
 * reference to the builder.
 */
package com.example.tanxin.aiguiquan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;

/**
 * 带一个输入框的对话框: 标题, 说明, 输入框 (setEdtext 为提示文字), 两个按钮.
 * 按钮不会自己关闭对话框, 由监听者检查输入后 dismiss; getEdText() 在 create() 之后可用
 */
public class MyBaseEditDialog extends Dialog {

    public MyBaseEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String hint;
        private String positiveButtonText;
        private OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private OnClickListener negativeButtonClickListener;
        /**
         * Replaced on every create(), so after several creates it points at the newest dialog's
         * input only.
         */
        private EditText edText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /** 输入框的提示文字 */
        public Builder setEdtext(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /** 最近一次 create() 的输入框 */
        public EditText getEdText() {
            // Null until create() has run.
            return edText;
        }

        public MyBaseEditDialog create() {
            final MyBaseEditDialog dialog = new MyBaseEditDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_base_edit, null);
            ((TextView) layout.findViewById(R.id.edit_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.edit_dialog_content)).setText(content);
            // Stored before the buttons are bound, so listeners invoked later find it already set.
            edText = layout.findViewById(R.id.edit_dialog_text);
            // A null hint leaves the input without a hint.
            edText.setHint(hint);
            bind(dialog, (Button) layout.findViewById(R.id.edit_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.edit_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bind(final Dialog dialog, Button button, String text,
                                 final OnClickListener listener, final int which) {
            // A null text hides the button; any other value shows it, an empty string included.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener takes over closing, so it can keep the dialog open after
                    // rejecting the input; with no listener, a click dismisses the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
