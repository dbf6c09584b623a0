/*
 * Lists the stored mistakes. onCreate reads every Wrong row through Sugar ORM, copies the rows
 * into a list and hands it to Adapter in a vertical RecyclerView. The list is read once per
 * creation, so the drawer's recreate is how the screen reloads it. The same drawer as the quiz
 * screen moves between the quiz, favourites and this list, and opens outside links.
 */
package com.jalvadex.orfografiya;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class WrongActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    /**
     * Holds the copies the adapter shows. onCreate fills it once.
     */
    private List<Wrong> wrongs;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager verticalLinearLayoutManager;
    private Adapter mAdapter;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);

        Ads.showBanner(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);

        // listAll returns every saved mistake. An empty table leaves the list empty, and the
        // RecyclerView then shows no rows.
        List<Wrong> stored = Wrong.listAll(Wrong.class);
        wrongs = new ArrayList<>();

        // Each row is rebuilt through the five-argument constructor, so the adapter gets new Wrong
        // objects with the stored id, texts and answers.
        for (Wrong wrong : stored) {
            wrongs.add(new Wrong(wrong.id, wrong.mtitle, wrong.mopis, wrong.mbutton,
                    wrong.manswertrue));
        }


        // Lays the rows out top to bottom in one column.
        verticalLinearLayoutManager = new LinearLayoutManager(WrongActivity.this);
        mRecyclerView.setLayoutManager(verticalLinearLayoutManager);
        // SET THE RECYCLER PROPERTIES
        mRecyclerView.setHasFixedSize(true);
        // A new pool used by this RecyclerView alone, not shared with any other list.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // CREATE THE RECYCLER VIEW
        mAdapter = new Adapter(getLayoutInflater(), wrongs);
        // SET THE ADAPTER ON RECYCLER VIEW
        mRecyclerView.setAdapter(mAdapter);


        // Large and xlarge screens are locked to landscape and others to portrait, matching
        // MainActivity.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * An open drawer is closed first, and back leaves the screen only when the drawer is already
     * shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns true without inflating a menu, so nothing is added to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Going to the quiz or favourites starts that screen and finishes this one. The new quiz
        // screen therefore draws a fresh round in its own onCreate.
        if (id == R.id.all) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (id == R.id.favor) {
            startActivity(new Intent(this, FavorActivity.class));
            finish();
        } else if (id == R.id.wrong) {
            // recreate reruns onCreate, which reloads the mistakes from the table.
            recreate();
        } else if (id == R.id.ocen) {
            // Link items open their string-resource addresses through ACTION_VIEW and leave this
            // screen open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlocen))));
        } else if (id == R.id.drugpril) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urldrugpril))));
        } else if (id == R.id.vkgroop) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlvk))));
        } else if (id == R.id.exit) {
            finish();
        }

        // Every item ends with the drawer closed and true returned, which marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
