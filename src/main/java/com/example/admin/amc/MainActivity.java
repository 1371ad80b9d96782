package com.example.admin.amc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Fragments.FragmentHomeDetails;

/**
 * Home of the fragment flow: the lists of HomeScreen, but a complaint opens as
 * FragmentHomeDetails inside content_frame, on the back stack.
 */
public class MainActivity extends HomeScreen {

    @Override
    protected void openComplaint(String complaint_id, String complaint_no) {
        Fragment fragment = new FragmentHomeDetails();
        Bundle b = new Bundle();
        b.putString("complaint_id", complaint_id);
        fragment.setArguments(b);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content_frame, fragment);
        fm.addToBackStack(null);
        fm.commit();
    }
}
