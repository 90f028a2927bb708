/*
 * Displays the privacy policy text from PrivacyPolicy.getPrivacy(), rendered from HTML into a
 * TextView when the view is created.
 */
package com.Pelnovio.guiskinsforroblox.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.Pelnovio.guiskinsforroblox.R;
import com.Pelnovio.guiskinsforroblox.util.PrivacyPolicy;

public class PrivacyPolicyFragment extends Fragment {

    private static final String TAG = "PrivacyPolicyFragment";
    FragmentActivity activity;

    TextView textTitle;
    TextView textPrivacy;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        textTitle = view.findViewById(R.id.text_title);
        textPrivacy = view.findViewById(R.id.text_privacy);

        // The fromHtml overload with a flags argument exists from API 24 (N); older devices fall
        // back to the one-argument form. FROM_HTML_MODE_LEGACY keeps the block spacing the old
        // call produced, so output matches across versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textPrivacy.setText(Html.fromHtml(PrivacyPolicy.getPrivacy(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textPrivacy.setText(Html.fromHtml(PrivacyPolicy.getPrivacy()));
        }

        return view;
    }
}
