/*
 * Shows the frames from ApiClient.frames in a two-column grid on a landscape-locked screen, with a
 * toolbar whose back arrow closes the activity. initViews sets up the toolbar first, then the
 * RecyclerView with its grid layout manager and a CurrencyAdapter built on this activity and the
 * frame list.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.adapter.CurrencyAdapter;
import com.bramerel.newcurrencyphotoframe.utils.ApiClient;

public class CurrencyListActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView currencyList;
    CurrencyAdapter currencyAdapter;

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Frames");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currencyList = findViewById(R.id.listNote);  // RecyclerView
        // Two columns per row, whatever the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);    //Grid Layout
        currencyList.setLayoutManager(layoutManager);  //Set LayoutManager to RecyclerView

        // The adapter gets this activity as its context and the shared ApiClient.frames array as
        // its data.
        currencyAdapter = new CurrencyAdapter(CurrencyListActivity.this, ApiClient.frames); //Custom Adapter
        currencyList.setAdapter(currencyAdapter); //Set CurrencyAdapter to Recyclerview
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_currency);
        initViews();
    }
}
