/*
 * Hosts one fragment whose class name comes in the "class" extra, creating it by reflection and
 * placing it in the content view under the tag "actionbarFragment". The access-control flag is
 * settled before super.onCreate: it comes from the "accessControl" extra but is forced on for the
 * fragments in a fixed list. The home menu item and back presses go to that fragment first when it
 * implements OnBackPressedListener.
 */
package com.alvebex.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvebex.core.Log;
import com.alvebex.park.fragment.invoice.AddInvoiceFragment;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppBaseActivity;
import unnamed.OnBackPressedListener;

public class ActionbarActivity extends AppBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();

        Intent intent = getIntent();
        boolean accessControl = intent.getBooleanExtra("accessControl", false);
        String targetFragmentName = getIntent().getStringExtra("class");

        // Fragments named in this list always need access control, whatever the extra says; for
        // example, a target of AddInvoiceFragment turns a false extra into true.
        List<String> fragmentAccessControl = new ArrayList<>();
        fragmentAccessControl.add(AddInvoiceFragment.class.getName());
        if (fragmentAccessControl.contains(targetFragmentName)) {
            accessControl = true;
        }

        setAccessControl(accessControl);

        super.onCreate(savedInstanceState);

        UltimateBarX.statusBarOnly(this).light(true).apply();


        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup stops a second fragment from being added when the activity is recreated,
        // because the FragmentManager restores the earlier one under the same tag.
        Fragment needFragment = fragmentManager.findFragmentByTag("actionbarFragment");
        if (needFragment == null) {
            try {
                // A missing extra, an unknown class, or a class that is not a Fragment with a
                // public no-arg constructor throws here; the error is logged and the activity
                // stays empty.
                Class clz = Class.forName(targetFragmentName);
                needFragment = (Fragment) clz.newInstance();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(android.R.id.content, needFragment, "actionbarFragment");
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e("ActionbarActivity Class.forName  error", e);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        // Home is routed through onBackPressed so that the hosted fragment can intercept it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Fragment currFragment = getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        if (currFragment instanceof OnBackPressedListener) {
            // A true return means the fragment consumed the press, so the default back handling is
            // skipped.
            if (((OnBackPressedListener)currFragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }


}
