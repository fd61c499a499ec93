/*
 * Hosts the collector's screens. onCreate wires the drawer, its toggle and the toolbar, then puts
 * the home fragment into frame_container. Each drawer pick either swaps one fragment into that
 * container or opens the shared logout dialog. The login session supplies the toolbar title and,
 * on every resume, the stored language, which is re-applied through MainActivity.setLocale.
 */
package com.galvevex.epolice.activity.collector;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.galvevex.epolice.R;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.fragment.collectorFrag.CollectorAppointmentFragment;
import com.galvevex.epolice.fragment.collectorFrag.CollectorInfoFragment;
import com.galvevex.epolice.fragment.collectorFrag.CollectorMainFragment;
import com.galvevex.epolice.fragment.collectorFrag.CollectorPendingCompFragment;
import com.galvevex.epolice.fragment.collectorFrag.CollectorProfileFragment;
import com.galvevex.epolice.session.LoginSession;


/**
 * The collector's home: the collector fragments in frame_container, CollectorMainFragment first, chosen from the drawer.
 */
public class CollectorMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LoginSession loginSession;
    ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector_main);
        // The session must exist before the toolbar title reads the user's name from it, and
        // onResume reads the language from it too.
        loginSession = new LoginSession(this);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(loginSession.getUserData().get("name"));
        // The toggle links the drawer to the toolbar's navigation icon. syncState then sets the
        // icon to match the drawer's current open or closed state.
        this.toggle = new ActionBarDrawerToggle(this, this.drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.toggle.setDrawerIndicatorEnabled(true);
        this.drawer.addDrawerListener(this.toggle);
        this.toggle.syncState();
        // This runs on every create, so a recreated activity also replaces whatever fragment the
        // container held with the home fragment.
        showFragment(new CollectorMainFragment());
    }

    /**
     * Each pick builds a new fragment instance, so no fragment state carries over between picks.
     * The drawer closes for every id, including ones matched by no branch, and returning true
     * marks the item as selected.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            showFragment(new CollectorMainFragment());
        } else if (id == R.id.nav_complaint_info) {
            showFragment(new CollectorInfoFragment());
        } else if (id == R.id.nav_pending_complaints) {
            showFragment(new CollectorPendingCompFragment());
        } else if (id == R.id.nav_appointments) {
            showFragment(new CollectorAppointmentFragment());
        } else if (id == R.id.nav_profile) {
            showFragment(new CollectorProfileFragment());
        } else if (id == R.id.nav_logout) {
            HeadPersonMainActivity.showLogoutAlert(this, loginSession);
        }
        this.drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    void showFragment(Fragment fragment) {
        // replace removes the fragment already in frame_container. No back stack entry is added,
        // so Back leaves the activity instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLanguageResume();
    }

    /**
     * Maps the stored language name to a locale code, for example "Hindi" to "hi". Any other
     * stored name leaves the locale unchanged. Running this on each resume applies a language
     * chosen on another screen once the user returns here.
     */
    private void getLanguageResume() {
        if (loginSession.getLanguage().get("language").equals("English")) {
            MainActivity.setLocale(this, "en");
        } else if (loginSession.getLanguage().get("language").equals("Hindi")) {
            MainActivity.setLocale(this, "hi");
        } else if (loginSession.getLanguage().get("language").equals("Marathi")) {
            MainActivity.setLocale(this, "mr");
        }
    }
}
