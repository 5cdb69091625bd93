/*
 * Hosts one of two home child fragments in the fragment_new container, chosen by a type string.
 * onCreateView publishes the instance in the static mFragment field and calls initView with the
 * default "1".
 */
package com.belretra.citybao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;

public class HomeNewFragment extends Fragment {
    private View mView;
    private MainActivity mActivity;
    /**
     * Public, static and reassigned on each onCreateView, so it refers to the most recently
     * created instance, through which initView can be called again to swap the child.
     */
    public static HomeNewFragment mFragment;
    private HomeFragmnet mHomeFragmnet;
    private HomeTwoFragmnet mHomeTwoFragmnet;
    private String type = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_new, container, false);
        mActivity = (MainActivity) getActivity();
        mFragment = this;
        initView(type);
        return mView;

    }

    public void initView(String type) {
        // Only "1" selects HomeFragmnet and any other value selects HomeTwoFragmnet; each call
        // builds a new instance and replace removes the previous child.
        if (type.equals("1")) {
            mHomeFragmnet = new HomeFragmnet();
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.replace(R.id.fragment_new, mHomeFragmnet).commit();
        } else {
            mHomeTwoFragmnet = new HomeTwoFragmnet();
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.replace(R.id.fragment_new, mHomeTwoFragmnet).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
