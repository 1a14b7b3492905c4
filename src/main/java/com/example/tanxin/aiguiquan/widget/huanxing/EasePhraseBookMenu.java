/*
 * Builds a phrase-book panel from one layout: a list with dividers, plus add and update text
 * buttons. Any RecyclerView adapter can be plugged into the list. Clicks on either button go
 * straight to an OnClickPhraseBook listener, so the listener has to be set before a button is
 * tapped.
 */
package com.example.tanxin.aiguiquan.widget.huanxing;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.widget.DividerItemDecoration;

public class EasePhraseBookMenu extends LinearLayout {
    private Context context;
    protected LayoutInflater layoutInflater;
    private RecyclerView recycle;
    private TextView tv_add, tv_update;
    /**
     * This is set only through setOnClickPhraseBook. The click handlers read it when a click
     * happens, so it can be replaced at any time after init.
     */
    OnClickPhraseBook onClickPhraseBook;

    public EasePhraseBookMenu(Context context) {
        super(context);
        init(context, null);
    }

    public EasePhraseBookMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor calls init, which inflates the layout and finds the children.
     */
    public EasePhraseBookMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates ease_menu_phrasebook into this view itself, which is why findViewById can then
     * reach the list and buttons as children. A LinearLayoutManager built from only a context lays
     * the list out vertically.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.ease_menu_phrasebook, this);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_update = (TextView) findViewById(R.id.tv_update);
        // Tells RecyclerView that adapter changes do not change the list's own size, so it can
        // avoid a full relayout.
        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.addItemDecoration(new DividerItemDecoration(context, 1));

        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPhraseBook.add();
            }
        });
        tv_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view and its trimmed label, so the listener can read the
                // current caption and rewrite it.
                onClickPhraseBook.update((TextView) v, tv_update.getText().toString().trim());
            }
        });
    }

    /**
     * A null adapter is ignored, which keeps any adapter set earlier in place.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            return;
        }
        recycle.setAdapter(adapter);
    }
    public void setOnClickPhraseBook(OnClickPhraseBook onClickPhraseBook){
        this.onClickPhraseBook = onClickPhraseBook;
    }
    public interface OnClickPhraseBook {
        void update(TextView view, String msg);
        void add();
    }
}
