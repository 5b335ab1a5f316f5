/*
 * Main screen that swipes between up to three fragment pages in a ViewPager and keeps a bottom
 * navigation bar in step both ways: tapping an item sets the page, and selecting a page sets the
 * item. A flag, a toast and a delayed task on handler make back exit only when pressed twice
 * within two seconds. Permission results are passed to PermissionHelper, which calls
 * onPermissionsReady once all are granted. onCreate must run first, because it creates the pager,
 * the bar reference and the helper that the other callbacks use.
 */
package com.pelvelin.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.core.PermissionHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.tiemulator.R;

import adapter.TabPagerAdapter;
import fragment.AboutFragment;
import app.loan.LoanCalculatorFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by the first back press and cleared by resetBackPressedTask after 2000 ms; while it is
     * true, back closes the activity.
     */
    private boolean backPressedOnce;
    private PermissionHelper permissionHelper;
    public BottomNavigationView bottomNavigation;
    public ViewPager viewPager;
    /**
     * Created in onCreate and placed at page 0 in both page layouts.
     */
    public CFAFragment cfaFragment = null;
    private Handler handler = new Handler();
    private Toast toast = null;

    static {
        // Runs once when the class is first loaded, before any instance exists; if the library
        // cannot be found, an UnsatisfiedLinkError is thrown then.
        System.loadLibrary("native-lib");
    }

    /**
     * Maps each menu id to a page index. Returning true for every item, even an unknown one, keeps
     * the tapped item shown as selected. When onPageSelected sets the item, this runs again and
     * asks for the page already shown.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.navigation_cfa) {
                MainActivity.this.viewPager.setCurrentItem(0);
            } else if (itemId == R.id.navigation_others) {
                MainActivity.this.viewPager.setCurrentItem(1);
            } else if (itemId == R.id.navigation_about) {
                MainActivity.this.viewPager.setCurrentItem(2);
            }
            return true;
        }
    };

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        View currentFocus = activity.getCurrentFocus();
        // With nothing focused, a new unattached View stands in, so the call still has a view to
        // take a window token from.
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public void selectAboutTab() {
        // Setting the bar's item triggers navigationListener, which moves the pager to page 2.
        this.bottomNavigation.setSelectedItemId(R.id.navigation_about);
        hideKeyboard(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on permissionHelper having been created in onCreate.
        this.permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // A second press within the window cancels the toast from the first press before the
        // normal back handling runs. toast is set before the flag, so it is not null here.
        if (this.backPressedOnce) {
            this.toast.cancel();
            super.onBackPressed();
            return;
        }
        this.toast = Toast.makeText(this, "再按一次离开此计算器", 0);
        this.toast.show();
        this.backPressedOnce = true;
        // After 2000 ms the flag clears, and a later press starts the two-press sequence again.
        this.handler.postDelayed(this.resetBackPressedTask, 2000);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        this.cfaFragment = new CFAFragment();
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // With trialDisabled, only the cfa page is added and the bar's visibility is set to 8.
        // Otherwise three pages are added in the order 0 cfa, 1 other, 2 about, matching the
        // indexes navigationListener uses.
        if (CalcController.trialDisabled) {
            pagerAdapter.addFragment(this.cfaFragment, "cfa");
            bnv.setVisibility(8);
        } else {
            pagerAdapter.addFragment(this.cfaFragment, "cfa");
            pagerAdapter.addFragment(new LoanCalculatorFragment(), "other");
            pagerAdapter.addFragment(new AboutFragment(), "about");
            bnv.setVisibility(0);
        }
        this.viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is above the three pages added, so the pager keeps each page's fragment
        // instead of releasing it when the user swipes away.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setCurrentItem(0);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // bottomNavigation is assigned below this registration; the listener only reads it
                // when a page is selected after onCreate has finished.
                if (position == 0) {
                    MainActivity.this.bottomNavigation.setSelectedItemId(R.id.navigation_cfa);
                    MainActivity.hideKeyboard(MainActivity.this);
                    // Pages 0 and 2 call onResume on their fragment. Page 1 only updates the selection.
                    pagerAdapter.getFragment(position).onResume();
                } else if (position == 1) {
                    MainActivity.this.bottomNavigation.setSelectedItemId(R.id.navigation_others);
                } else if (position == 2) {
                    MainActivity.this.bottomNavigation.setSelectedItemId(R.id.navigation_about);
                    pagerAdapter.getFragment(position).onResume();
                }
            }
        });
        // The same view as bnv above, looked up again and kept in the field that the page listener
        // and selectAboutTab use.
        this.bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        this.bottomNavigation.setOnNavigationItemSelectedListener(this.navigationListener);
        this.permissionHelper = new PermissionHelper(this);
        this.permissionHelper.setOnApplyPermissionListener(new PermissionHelper.PermissionCallback() {
            public void onAllGranted() {
                MainActivity.this.onPermissionsReady();
            }
        });
        // Below API 23 there are no runtime permission prompts, so work starts at once. On newer
        // systems it starts here if everything is granted, or later from onAllGranted after the
        // request.
        if (Build.VERSION.SDK_INT < 23) {
            onPermissionsReady();
        } else if (this.permissionHelper.allPermissionsGranted()) {
            onPermissionsReady();
        } else {
            this.permissionHelper.requestPermissions();
        }
    }

    private void onPermissionsReady() {
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending reset so it cannot run after the activity is destroyed.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.resetBackPressedTask);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper sees the result of its request and can call onAllGranted.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        // Soft input mode 2 is set only when page 0 is current on resume; other pages leave the
        // window's mode as it is.
        if (this.viewPager.getCurrentItem() == 0) {
            getWindow().setSoftInputMode(2);
        }
    }

    private final Runnable resetBackPressedTask = new Runnable() {
        public void run() {
            MainActivity.this.backPressedOnce = false;
        }
    };
}
