/*
 * Citizen home screen made of a scroll view of tiles, a navigation drawer and a frame that hosts
 * fragments. Tiles either start other activities or, for complaints, show a fragment. Drawer items
 * go through showFragment, which swaps the hosted fragment and hides sv_home while a fragment is
 * shown. For Home it removes the fragment and shows sv_home again. On every resume the interface
 * locale is reset from the language stored in the session.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.fragment.citizen.MyComplaintFragment;
import com.galvevex.epolice.fragment.citizen.ProfileFragment;
import com.galvevex.epolice.fragment.citizen.RateUsFragment;
import com.galvevex.epolice.fragment.citizen.SamvidhanMainFragment;
import com.galvevex.epolice.fragment.citizen.SavidhanFragment;
import com.galvevex.epolice.session.LoginSession;

import java.util.Locale;

/**
 * The citizen's home: its entries in sv_home, the citizen fragments in frame_container, chosen from the drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LoginSession loginSession;
    ActionBarDrawerToggle toggle;
    ScrollView sv_home;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginSession = new LoginSession(this);
        sv_home = findViewById(R.id.sv_home);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is the logged-in user's name from the session.
        toolbar.setTitle(loginSession.getUserData().get("name"));
        this.toggle = new ActionBarDrawerToggle(this, this.drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.toggle.setDrawerIndicatorEnabled(true);
        this.drawer.addDrawerListener(this.toggle);
        // The toggle is registered as a drawer listener before syncState, so the icon first
        // matches the drawer's current state and then follows every later opening.
        this.toggle.syncState();
        findViewById(R.id.cv_near_by).setOnClickListener(v -> startActivity(new Intent(this, PlacesListActivity.class)));
        findViewById(R.id.cv_samvidhan).setOnClickListener(v -> startActivity(new Intent(this, CitizenSamvidhanActivity.class)));
        findViewById(R.id.cv_prof).setOnClickListener(v -> startActivity(new Intent(this, ProfessionActivity.class)));
        findViewById(R.id.cv_dept).setOnClickListener(v -> startActivity(new Intent(this, ParentDepartmentActivity.class)));
        findViewById(R.id.cv_chair_person).setOnClickListener(v -> startActivity(new Intent(this, CitizenChairPersonActivity.class)));
        findViewById(R.id.cv_appointment).setOnClickListener(v -> startActivity(new Intent(this, CitizenAppointmentActivity.class)));
        // Unlike the other tiles, complaints open inside this activity and replace the home tiles.
        findViewById(R.id.cv_my_complaint).setOnClickListener(v -> showFragment(new MyComplaintFragment()));
    }

    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            showFragment(null);
        } else if (id == R.id.nav_profile) {
            showFragment(new ProfileFragment());
        } else if (id == R.id.nav_rate_us) {
            showFragment(new RateUsFragment());
        } else if (id == R.id.nav_samvidhan) {
            showFragment(new SamvidhanMainFragment());
        } else if (id == R.id.nav_savidhan_articles) {
            showFragment(new SavidhanFragment());
        } else if (id == R.id.nav_logout) {
            // Logout uses the shared dialog in HeadPersonMainActivity; the drawer still closes
            // behind it.
            HeadPersonMainActivity.showLogoutAlert(this, loginSession);
        }
        this.drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer, whichever branch ran.
        return true;
    }

    /** Shows the fragment in frame_container over the home, or the home again when it is null. */
    void showFragment(Fragment fragment) {
        // The current fragment is looked up first, so Home can remove exactly what is showing.
        // With nothing showing, Home only makes sv_home visible.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        } else if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        // Keeps the home tiles and a hosted fragment from showing at the same time.
        sv_home.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    private void getLanguageResume() {
        // Only these three stored names map to a locale; any other value leaves the locale as it
        // is.
        if (loginSession.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (loginSession.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (loginSession.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }

    /**
     * Returns the application instance held by AppController, for use where no activity is at
     * hand.
     */
    public static Context getContextOfApplication() {
        return AppController.instatnce;
    }

    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        // Sets the JVM default locale as well as the activity's resource configuration, so code
        // using Locale.getDefault follows the same language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Only resources looked up after this call use the new locale; views that are already
        // inflated keep their current text.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
