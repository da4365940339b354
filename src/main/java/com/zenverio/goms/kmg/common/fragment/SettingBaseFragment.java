/*
 * Base for the settings screens. It holds one static NotificationSettingModel shared by every
 * instance, and forwards navigation to the host when that host is a SettingActivity. onAttach
 * requires the host activity to implement OnFragmentInteractionListener and throws otherwise;
 * onDetach clears the listener. onCreateView returns no view, so subclasses supply their own.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.activity.SettingActivity;
import com.zenverio.goms.kmg.model.json.NotificationSettingModel;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SettingBaseFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SettingBaseFragment extends FragmentBase {

    /**
     * Set in onAttach and cleared in onDetach; onButtonPressed ignores calls while it is null.
     */
    private OnFragmentInteractionListener mListener;


    /**
     * Static, so every settings fragment reads and writes the same model until setModel replaces
     * it.
     */
    private static NotificationSettingModel model;

    public static NotificationSettingModel getModel() {
        return model;
    }

    public static void setModel(NotificationSettingModel model) {
        SettingBaseFragment.model = model;
    }

    /**
     * Returns null when the host is any other activity or the fragment is not attached, so callers
     * must check before use.
     */
    protected SettingActivity getSettingActvity() {
        if (getActivity() instanceof SettingActivity) {
            return (SettingActivity) getActivity();
        } else {
            return null;
        }
    }


    public SettingBaseFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Does nothing when the host is not a SettingActivity.
     */
    protected void toNewFragment(Fragment toFrag) {
        if (getSettingActvity() != null) {
            getSettingActvity().toNewFragment(toFrag);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a RuntimeException that names the host activity.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment no longer points at the activity.
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
