/*
 * Shows a full-screen message with an optional tinted image, two lines of text and two buttons,
 * all set from values given to newInstance. The first button either opens this app's system
 * settings page or starts a given activity; the second finishes the host activity.
 */
package com.velrivel.android.consumer.fragments.noresults;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.utils.Theme;
import com.google.android.material.button.MaterialButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;

public class NoResultsFragment extends Fragment {
    private WeakReference<Context> mContext;

    @Bind(R.id.no_results) LinearLayout no_results;
    @Bind(R.id.no_results_image) ImageView no_results_image;
    @Bind(R.id.no_results_txt1) TextView no_results_txt1;
    @Bind(R.id.no_results_txt2) TextView no_results_txt2;
    @Bind(R.id.button_1) MaterialButton button_1;
    @Bind(R.id.button_2) MaterialButton button_2;


    private KProgressHUD hud;
    private String txt1;
    private String txt2;
    private String button1txt;
    /**
     * Activity class started by the first button when hassettings is false; if it is also null,
     * that button does nothing.
     */
    private Class classname;
    private boolean hassettings = false;
    /**
     * -1 means no image; any other value is used as a drawable resource id.
     */
    private int resId = -1;


    private View rootView;

    public NoResultsFragment(){}

    public static NoResultsFragment newInstance(String button1txt, String txt1, String txt2, int resId, Class classname, boolean hassettings){
        NoResultsFragment noResultsFragment = new NoResultsFragment();
        noResultsFragment.button1txt = button1txt;
        noResultsFragment.txt1 = txt1;
        noResultsFragment.txt2 = txt2;
        noResultsFragment.resId = resId;
        noResultsFragment.classname = classname;
        noResultsFragment.hassettings = hassettings;

        return noResultsFragment;
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Theme.hudDismiss(hud);

        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = new WeakReference<>(getActivity());
        rootView = inflater.inflate(R.layout.fragment_no_results, container, false);
        ButterKnife.bind(this, rootView);

        prepareViewTheme(false, false);

        return rootView;
    }

    public void prepareViewTheme(Boolean backto, Boolean haslogo){
        no_results.setBackgroundColor(Theme.primaryColor);
        button_1.setBackgroundColor(Theme.secondaryColor);

        // Each text replaces the layout's own only when non-empty, so null or empty values keep
        // what fragment_no_results defines.
        if (!DataHelper.isNullOrEmpty(this.button1txt)){
            button_1.setText(this.button1txt);
        }

        if (!DataHelper.isNullOrEmpty(this.txt1)){
            no_results_txt1.setText(this.txt1);
        }

        if (!DataHelper.isNullOrEmpty(this.txt2)){
            no_results_txt2.setText(this.txt2);
        }

        if (this.resId != -1){
            no_results_image.setImageResource(this.resId);
            // SRC_ATOP tints the image white while keeping its transparent areas, so the shape
            // stays and only its colour changes.
            no_results_image.setColorFilter(ContextCompat.getColor(mContext.get(), R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }

    }

    public void gotoInstance() {
        // hassettings takes precedence over classname: with both set, only the settings page
        // opens.
        if (this.hassettings){
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI built from this app's package name points the details screen at this
            // app.
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(intent);
        }
        else if (this.classname != null) {
            Intent intent = new Intent(mContext.get(), this.classname);
            startActivity(intent);
        }

    }

    @OnClick(R.id.button_1)
    public void Button1(){
        gotoInstance();
    }

    @OnClick(R.id.button_2)
    public void Button2(){
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();

    }

}
