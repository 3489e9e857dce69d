/*
 * Shows a bottom-anchored dialog in one of two modes chosen by forWhich: an offer to download
 * asset resources of a given size, or a choice between Arabic and English. onCreate inflates the
 * matching layout and wires its buttons to onClick. onClick forwards each choice to a callback,
 * then dismisses. Each constructor sets only one of the two listener fields, so the mode string
 * must match the constructor used.
 */
package com.ixrelix.tadreeb.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelix.tadreeb.R;

import java.text.DecimalFormat;

public class CustomAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private ImageView cancelImageView;
    EditText notationEditText;
    EditText labelEditText;
    Context context;
    /**
     * Compared case-insensitively with "askForDownload" and "askLanguage"; any other value skips
     * both branches in onCreate.
     */
    String forWhich;
    Listner listner;
    ListnerLanguage listnerLanguage;
    /**
     * Read only in download mode, where it must parse as a double; it is then overwritten with its
     * formatted text.
     */
    String someData;

    /**
     * Download-mode constructor; listnerLanguage stays null, so the language buttons must not be
     * reachable.
     */
    public CustomAlertDialog(Context context, String forWhich, String someData, Listner listner)
    {
        super(context);
        this.forWhich = forWhich;
        this.context = context;
        this.someData = someData;
        this.listner = listner;
    }

    /**
     * Language-mode constructor; listner stays null, so only the language callbacks can be used.
     */
    public CustomAlertDialog(Context context, String forWhich, String someData, ListnerLanguage listnerLanguage)
    {
        super(context);
        this.forWhich = forWhich;
        this.context = context;
        this.someData = someData;
        this.listnerLanguage = listnerLanguage;
    }

    private TextView doneTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Both branches below turn this off, so it only applies when forWhich matches neither.
        setCancelable(true);
        if(forWhich.equalsIgnoreCase("askForDownload")){
            setContentView(R.layout.selectoption_dialogxml);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // With both set false, back presses and outside touches do nothing, so the dialog
            // closes only through its buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            TextView downloadAssetTextView = findViewById(R.id.downloadAssetTextView);
            TextView notNowTextView = findViewById(R.id.notNowTextView);
            ImageView cancelImageView = findViewById(R.id.cancelImageView);
            TextView msgTextView = findViewById(R.id.msgTextView);

            // someData holds the download size in mb; it is replaced by its formatted form
            DecimalFormat decimalFormat = new DecimalFormat(".##");
            someData = decimalFormat.format(Double.parseDouble(someData));

            msgTextView.setText("Thank you for downloading the app. To enable all functionalities of the app we need to download Audio and Images resources. This will be a one time download of approx "+someData+"mb. The download time will depend on your connection speed.");

            cancelImageView.setOnClickListener(this);
            downloadAssetTextView.setOnClickListener(this);
            notNowTextView.setOnClickListener(this);

            }
            else if (forWhich.equalsIgnoreCase("askLanguage")) {
                setContentView(R.layout.selectoptionlanguage_dialogxml);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                getWindow().setGravity(Gravity.BOTTOM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                setCanceledOnTouchOutside(false);
                setCancelable(false);

                TextView arabicTextView = findViewById(R.id.arabicTextView);
                TextView englishTextView = findViewById(R.id.englishTextView);
                ImageView cancelImageView = findViewById(R.id.cancelImageView);

                cancelImageView.setOnClickListener(this);
                arabicTextView.setOnClickListener(this);
                englishTextView.setOnClickListener(this);

        }
    }


    @Override
    public void onClick(View v) {
        // Every choice calls its callback before dismiss(), so the callback runs while the dialog
        // is still showing.
        switch (v.getId()) {
            case R.id.arabicTextView:
                listnerLanguage.onClickArabic();
                dismiss();
                break;


            case R.id.downloadAssetTextView:
                    listner.onClickDownloadNow();
                dismiss();
                break;

            case R.id.notNowTextView:
                listner.onClickNotNow();
                dismiss();
                break;

            case R.id.englishTextView:
                listnerLanguage.onClickEnglish();
                dismiss();
                break;

            // Either close control dismisses without calling any listener.
            case R.id.cancelTextView:
            case R.id.cancelImageView:
                dismiss();
                break;
        }
    }

    /**
     * Callbacks for download mode, passed through the first constructor.
     */
    public interface  Listner {
        public void onClickDownloadNow();
        public void onClickNotNow();
    }
    /**
     * Callbacks for language mode, passed through the second constructor.
     */
    public interface  ListnerLanguage {
        public void onClickArabic();
        public void onClickEnglish();
    }
}
