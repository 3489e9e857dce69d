/*
 * Home screen that reads the main catalogue JSON from the app's file folder into mainSingleList
 * and opens its entries through six fixed tiles. onCreate reads the file before init wires the
 * tiles, and only onCreate reads it. The screen asks for storage and camera permissions on API 23
 * and above. It toggles a saved language flag through CustomAlertDialog callbacks. It opens
 * DownloadActivity only when NetworkUtils reports a connection.
 */
package com.ixrelix.tadreeb.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.StandardAdapter;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.databinding.ActivityHomeBinding;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.network.JSonParser;
import com.ixrelix.tadreeb.network.ManageChildrenBean;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.CustomAlertDialog;
import com.ixrelix.tadreeb.util.NetworkUtils;
import com.ixrelix.tadreeb.util.SharedPref;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Tiles and adapter taps reach SubCatActivity by two routes: the tiles go through the
 * ManageChildrenBean singleton, and onClickStandard goes through intent extras.
 */
public class HomeActivity extends BaseActivity implements StandardAdapter.Listner, CustomAlertDialog.ListnerLanguage {
    ActivityHomeBinding binding;
    /**
     * Parsed catalogue entries. The list may be null or shorter than six, which each tile listener
     * checks before indexing.
     */
    ArrayList<MainSingleBean> mainSingleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        //reading Json file
        initStandardsList();

        init();

        // Asks for both storage permissions and the camera with request code 23. init, which has
        // already run, asked for the storage pair with code 234. Below API 23 these permissions
        // are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 23);
        }
        setLanguageImage();

        binding.languageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The askLanguage dialog reports back to this activity through onClickArabic or
                // onClickEnglish.
                new CustomAlertDialog(HomeActivity.this, "askLanguage", "", HomeActivity.this).show();
            }
        });

        binding.downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.getFolderPath();
                // The download screen needs the server, so without a connection only a toast is
                // shown.
                if (NetworkUtils.isConnected(HomeActivity.this)) {
                    startActivity(new Intent(HomeActivity.this, DownloadActivity.class));
                } else {
                    Toast.makeText(HomeActivity.this, "Please Check Internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * A saved true shows the English switch image, and a missing, empty or false value shows the
     * Arabic one. Any non-empty value is cast to Boolean before the check.
     */
    private void setLanguageImage() {
        if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("") && (Boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
            binding.languageImageView.setImageResource(R.drawable.switchenglishbutton);
        } else {
            binding.languageImageView.setImageResource(R.drawable.switcharabicbutton);
        }
    }

    private void init() {

        // Request code 234 covers only the two storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 234);
        }

        // The tiles do not follow list order. The first opens entry 0, the second entry 2, the
        // third entry 1, and the fourth to sixth entries 3 to 5. An entry's children reach
        // SubCatActivity through the ManageChildrenBean singleton. An entry with no children opens
        // ComingSoonActivity. With a null list, or one too short for the tile's entry, a tap does
        // nothing.
        binding.firstRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSingleList != null && mainSingleList.size() > 0) {
                    MainSingleBean objSub = mainSingleList.get(0);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });

        binding.secondRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check must exceed the index used, so entry 2 needs at least three
                // entries in the list.
                if (mainSingleList != null && mainSingleList.size() > 2) {
                    MainSingleBean objSub = mainSingleList.get(2);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });

        binding.thirdRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSingleList != null && mainSingleList.size() > 1) {
                    MainSingleBean objSub = mainSingleList.get(1);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });

        binding.fourthRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSingleList != null && mainSingleList.size() > 3) {
                    MainSingleBean objSub = mainSingleList.get(3);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });

        binding.fifthRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSingleList != null && mainSingleList.size() > 4) {
                    MainSingleBean objSub = mainSingleList.get(4);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });
        binding.sixthRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainSingleList != null && mainSingleList.size() > 5) {
                    MainSingleBean objSub = mainSingleList.get(5);
                    if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
                        ManageChildrenBean.getSingleton().setChildrenList(objSub.getChildren());
                        ManageChildrenBean.getSingleton().setObjSub(objSub);
                        startActivity(new Intent(HomeActivity.this, SubCatActivity.class));
                    } else {
                        startActivity(new Intent(HomeActivity.this, ComingSoonActivity.class));
                    }
                }
            }
        });

    }

    /**
     * Reads the catalogue file line by line, appends a newline after each line and passes the
     * whole text to JSonParser. Any read error, a missing file included, is reported to
     * Crashlytics. The text read up to that point, which may be empty, is still parsed.
     */
    private void initStandardsList() {

        File file = new File(CommonUtils.getFolderPath() + "/" + Constants.jsonFilename);

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        //reading Json file of main catelog file//
        mainSingleList = JSonParser.stringJSonToGeMainHomeData(text.toString());
    }

    @Override
    public void onClickStandard(MainSingleBean objSub) {
        // Unlike the tiles, this passes the children and the entry as intent extras, and an entry
        // with no children opens nothing.
        if (objSub.getChildren() != null && objSub.getChildren().size() > 0) {
            startActivity(new Intent(HomeActivity.this, SubCatActivity.class).putExtra("childrenList", objSub.getChildren()).putExtra("objSub", objSub));
        }
    }

    @Override
    public void onClickArabic() {
        // Stores false, which setLanguageImage shows as the Arabic switch image.
        SharedPref.getPrefsHelper().savePref(Constants.LanguageKey, false);
        setLanguageImage();
    }

    @Override
    public void onClickEnglish() {
        // Stores true, which setLanguageImage shows as the English switch image.
        SharedPref.getPrefsHelper().savePref(Constants.LanguageKey, true);
        setLanguageImage();
    }
}
