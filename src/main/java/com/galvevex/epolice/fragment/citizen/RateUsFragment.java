/*
 * Inflates the rate-us layout and gives its ll_main container the layout animation from
 * R.anim.anim_right, which plays when the container first lays out its children.
 */
package com.galvevex.epolice.fragment.citizen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galvevex.epolice.R;

public class RateUsFragment extends Fragment{
    LinearLayout ll_main;
    @Override
    public View onCreateView(LayoutInflater   inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View  v=  inflater.inflate(R.layout.fragment_rate_us, container, false);
        ll_main=v.findViewById(R.id.ll_main);
        // The activity serves as the context here, which onCreateView can rely on because it only
        // runs while attached.
        LayoutAnimationController animation1 = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.anim_right);
        ll_main.setLayoutAnimation(animation1);
        return  v;

    }
}
