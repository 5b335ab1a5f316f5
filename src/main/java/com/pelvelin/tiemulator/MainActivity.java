/*
 * Hosts the calculator's pages in a ViewPager with a bottom navigation bar. onCreate builds the
 * adapter with either the CFA page alone or three pages, and two listeners keep the pager position
 * and the selected menu item in step. A PermissionHelper is created in onCreate and receives the
 * activity's result callbacks; once permissions are granted, its listener calls setupApp. Back
 * presses use a two-press exit: a flag is set on the first press and a delayed Runnable clears it
 * again.
 */
package com.pelvelin.tiemulator;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvelin.tiemulator.fragment.CFAFragment;

import pages.AboutFragment;
import pages.OtherFragment;
import adapter.MainPagerAdapter;
import permission.PermissionHelper;

import java.util.Properties;

public class MainActivity extends AppCompatActivity {

    static {
        // Runs once, when the class is loaded and before any instance exists; if native-lib cannot
        // be found, loading fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * When no view has focus, a new view is used instead, so there is always a view to take a
     * window token from.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public ViewPager viewPager;

    /**
     * True only in the short window after a first back press, during which a second press exits.
     */
    private boolean exitPending;

    public BottomNavigationView bottomNavigationView;

    /**
     * Maps each menu item to a pager index: cfa 0, other 1, about 2. Returning true makes the bar
     * show the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
        navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_cfa:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.navigation_other:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.navigation_about:
                    viewPager.setCurrentItem(2);
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result callbacks are forwarded to the helper and rely on permissionHelper having
        // been set in onCreate.
        permissionHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    private PermissionHelper permissionHelper;

    private Handler handler = new Handler();

    private Toast exitToast = null;

    private void setupApp() {
    }

    public CFAFragment cfaFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        cfaFragment = new CFAFragment();

        viewPager = findViewById(R.id.view_pager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());

        BottomNavigationView bnavigation = findViewById(R.id.navigation);

        // In cfaOnly mode the adapter holds one page and the bar is hidden, so only page 0 is
        // reachable; otherwise the order of addFragment calls fixes the indices 0, 1 and 2 that
        // both listeners use.
        if(AppState.cfaOnly) {
            adapter.addFragment(cfaFragment, "cfa");
            bnavigation.setVisibility(View.GONE);
        } else {
            adapter.addFragment(cfaFragment, "cfa");
            adapter.addFragment(new OtherFragment(), "other");
            adapter.addFragment(new AboutFragment(), "about");
            bnavigation.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(adapter);

        // A limit of 5 exceeds the two neighbours any of three pages can have, so no page is torn
        // down while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the bar, and selecting the first page also hides the
                // keyboard. bottomNavigationView is assigned below this registration, but it is
                // set before any later page change can reach this code.
                switch (position) {
                    case 0:
                        bottomNavigationView.setSelectedItemId(R.id.navigation_cfa);
                        MainActivity.hideKeyboard(MainActivity.this);
                        break;
                    case 1:
                        bottomNavigationView.setSelectedItemId(R.id.navigation_other);
                        break;
                    case 2:
                        bottomNavigationView.setSelectedItemId(R.id.navigation_about);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        permissionHelper = new PermissionHelper(this);
        permissionHelper.setOnApplyPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionApplied() {
                setupApp();
            }});

        // Below Android 6.0, permissions are granted at install time, so setup runs at once. On
        // newer versions it runs now if permissions are already held, or later through the
        // helper's listener.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setupApp();
        } else {
            if(permissionHelper.hasPermissions()) {
                setupApp();
            } else {
                permissionHelper.requestPermissions();
            }
        }

        if(!(AppState.cfaOnly)) {
            Properties properties = new Properties();
            properties.setProperty("name", "MainActivity");
        }
    }

    private final Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Example: a press at 0 s shows the toast and posts the reset for 2 s later. A second press at
     * 1.5 s cancels the toast and exits; a press at 2.5 s finds the flag cleared and shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            exitToast.cancel();
            super.onBackPressed();
        } else {
            exitToast = Toast.makeText(this, "再按一次离开此计算器", Toast.LENGTH_SHORT);
            exitToast.show();
            exitPending = true;
            handler.postDelayed(resetExitRunnable, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the pending reset so that it cannot run after the activity is destroyed.
            handler.removeCallbacks(resetExitRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the keyboard hidden when returning to the first page, matching the hideKeyboard
        // call made when that page is selected.
        if (viewPager.getCurrentItem() == 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
