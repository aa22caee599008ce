/*
 * Lists a fixed set of videos by title and opens NewYoutubeplayerActivity for the tapped one.
 * onCreate styles the action bar, builds the bean list with getVideoDetails and shows only the
 * titles. The click handler uses the row position to look up the matching bean and passes its
 * appcode as the "filenamelink" extra. The options menu has a chapterback item that closes the
 * screen.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.Video_Bean;

import java.util.ArrayList;

public class video extends ParentActivity {

    ListView videoList;
    ArrayList<Video_Bean> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run before getSupportActionBar, which returns the bar set up
        // during creation.
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.headercolor)));
        // Looks up the platform's own action_bar_title view by name. If it is not found, titleTV
        // is null and the white text colour is skipped.
        int titleId = getResources().getIdentifier("action_bar_title", "id",
                "android");
        TextView titleTV = (TextView) findViewById(titleId);

        // set color here
        bar.setTitle("Videos");
        if (titleTV != null) {
            titleTV.setTextColor(Color.WHITE);
        }
        // The content view is set after the bar is styled. videoList can only be found after this
        // call.
        setContentView(R.layout.video);

        videoList = (ListView) findViewById(R.id.VideoList);
        // videos is kept as a field so the click handler can map a position back to its bean.
        // titles is built in the same order, so row i matches videos.get(i).
        videos = getVideoDetails();
        ArrayList<String> titles = new ArrayList<String>();
        for (Video_Bean video_bean : videos) {
            titles.add(video_bean.getTitle());
        }
        videoList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent in = new Intent(video.this, NewYoutubeplayerActivity.class);
                // A position past the end of videos would throw here. The adapter only offers as
                // many rows as there are titles, so that stays in range.
                in.putExtra("filenamelink", videos.get(position).getAppcode());
                startActivity(in);
            }
        });


    }

    /**
     * Returns five beans in a fixed order. The last two share the title "Amphoteric Metals" but
     * carry different appcodes, so only their position tells them apart.
     */
    private ArrayList<Video_Bean> getVideoDetails() {
        ArrayList<Video_Bean> video_list = new ArrayList<Video_Bean>();
        Video_Bean video_bean = new Video_Bean();
        video_bean.setTitle("Trick to remember Electro Chemical");
        video_bean.setAppcode("Nau0jcyQvLQ");
        video_list.add(video_bean);

        Video_Bean video_bean1 = new Video_Bean();
        video_bean1.setTitle("Soda Lime Reaction");
        video_bean1.setAppcode("BKWtBV6aE6s");
        video_list.add(video_bean1);

        Video_Bean video_bean3 = new Video_Bean();
        video_bean3.setTitle("Trick to remember )");
        video_bean3.setAppcode("KgrzU526Y5g");
        video_list.add(video_bean3);

        Video_Bean video_bean4 = new Video_Bean();
        video_bean4.setTitle("Amphoteric Metals");
        video_bean4.setAppcode("b4YmpTEYEf8");
        video_list.add(video_bean4);

        Video_Bean video_bean5 = new Video_Bean();
        video_bean5.setTitle("Amphoteric Metals");
        video_bean5.setAppcode("fyf3tEabXf4");
        video_list.add(video_bean5);
        return video_list;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chapterlist, menu);
        // Returning true lets the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The chapterback item finishes the activity, but the item still goes on to the superclass
        // handler.
        if(item.getItemId()==R.id.chapterback){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
