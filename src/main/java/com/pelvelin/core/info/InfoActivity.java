/*
 * Shows the calculator's information screen. onCreate inflates the layout and fills an expandable
 * list from the group-to-items map that CalcInfoBuilder returns. It shows a recommend button only
 * when CalcController.trialDisabled is set, and that button calls the static shareApp, which opens
 * the system share chooser with a plain-text recommendation from any Context. The controller's
 * expiry check runs last in onCreate.
 */
package com.pelvelin.core.info;

import ui.list.ExpandableInfoAdapter;
import ui.list.CalcInfoBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelvelin.core.CalcController;
import com.pelvelin.tiemulator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoActivity extends AppCompatActivity {

    ExpandableListView expandableList;
    ExpandableListAdapter adapter;
    List<String> groupNames;
    /**
     * Group titles map to their child rows. groupNames is copied from this map's keys, so the
     * list's group order is the map's iteration order.
     */
    Map<String, List<String>> childItems;
    private Button recommendButton;

    /**
     * Must run after setContentView, because findViewById only finds the list once the layout is
     * inflated.
     */
    private void initExpandableList() {
        expandableList = findViewById(R.id.expandable_list);
        childItems = CalcInfoBuilder.buildMainMap();
        groupNames = new ArrayList<>(childItems.keySet());
        adapter = new ExpandableInfoAdapter(this, groupNames, childItems, false);
        expandableList.setAdapter(adapter);
    }

    private void initCoreSdk() {
        // Nothing from this call is kept here; only what it does inside CalcController counts.
        CalcController.isExpired();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen and returns true to mark the event handled,
        // instead of starting a parent activity.
        finish();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        initExpandableList();
        recommendButton = (Button) findViewById(R.id.btn_recommend);
        // With the trial switched off the button becomes a share action; otherwise GONE removes it
        // from the layout entirely rather than leaving an empty gap.
        if (CalcController.trialDisabled) {
            recommendButton.setText("Recommend this calculator to friends");
            recommendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareApp(InfoActivity.this);
                }
            });
        } else {
            recommendButton.setVisibility(View.GONE);
        }
        ViewGroup bannerContainer = (ViewGroup) findViewById(R.id.info_banner_container);
        initCoreSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static so it can be called with any Context, not only from this activity.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] linkUrl = {"Google Store: https://play.google.com/store/apps/details?id=com.example.app", "Apple Store: https://apps.apple.com/us/app/sample-app/id0000000000"};
        StringBuilder urlStringBuilder = new StringBuilder();
        // Each store line ends with CRLF, so the links sit on separate lines in the shared text.
        for (String url : linkUrl) {
            urlStringBuilder.append(url).append("\r\n");
        }
        String downloadUrl = urlStringBuilder.toString();
        String appName = context.getString(R.string.app_name);
        String shareMessage = "【Recommend】《" + appName + "》"
                + "\r\nBest Financial Calculator"
                + "\r\nDownload URLs：" + "\r\n"
                + downloadUrl
                + "\r\nEvery time you try something wrong, you learn that it’s wrong and you’ll remember that it’s wrong. By the time you find the correct solution, you’ll remember it much more thoroughly, while also remembering a lot of the wrong turns you took.\n" +
                "This is what I mean by “there is no learning without struggle”: if something comes easily to you, it can go just as easily. But when you have to really mentally fight for something, it will stick much longer";
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.recommend_subject));
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // Android needs NEW_TASK when startActivity is called from a Context that is not an
        // Activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the intent in a chooser makes the system list the apps that accept text/plain
        // instead of going straight to a default handler.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.recommend_subject)));
    }
}
