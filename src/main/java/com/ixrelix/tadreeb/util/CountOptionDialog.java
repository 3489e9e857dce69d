/*
 * The constructor only stores its arguments; the window and the list are built in onCreate, when
 * the dialog is first shown. The dialog sits full-width along the bottom and lists through
 * CountAdapter. The adapter calls this dialog's onClickCount, which forwards the same text to the
 * caller's Listner and then dismisses.
 */
package com.ixrelix.tadreeb.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.CountAdapter;

import java.util.ArrayList;

/**
 * Lists the repeat counts 1 to 10 and "Infinite(100)". A tap hands the chosen text to the Listner
 * and closes the dialog.
 */
public class CountOptionDialog extends Dialog implements CountAdapter.Listner {

    Context context;
    String forWhich;
    String someData;
    Listner listner;

    public CountOptionDialog(Context context, String forWhich, String someData, Listner listner) {
        super(context);
        this.context = context;
        this.forWhich = forWhich;
        this.someData = someData;
        this.listner = listner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background replaces the default dialog background, so only the
        // layout's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_count);
        // Full width with content height. Together with the BOTTOM gravity below, this makes the
        // dialog sit as a sheet along the screen's bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getWindow().setGravity(Gravity.BOTTOM);

        ArrayList<String> countList = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            countList.add("" + i);
        }
        // The last option is passed on as the literal text "Infinite(100)", so a listener must
        // handle it apart from the numeric strings "1" to "10".
        countList.add("Infinite(100)");
        RecyclerView countRecyclerView = findViewById(R.id.countRecyclerView);
        countRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        countRecyclerView.setAdapter(new CountAdapter(context, countList, this));
    }

    @Override
    public void onClickCount(String count) {
        // The listener runs before dismiss, while the dialog is still showing.
        listner.onClickCount(count);
        dismiss();
    }

    public interface Listner {
        public void onClickCount(String count);
    }
}
