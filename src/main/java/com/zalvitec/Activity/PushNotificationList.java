/*
 * Shows stored notifications in a list and opens a message screen for the tapped one. onCreate
 * styles the action bar, finds the list and the empty-state text, then starts GetNotification.
 * That task loads the list from Database.getAllGcmNotifications off the main thread and, back on
 * the main thread, either installs a NoticationAdapter over it or shows the empty-state text. A
 * tap sends the chosen item's Message to MessageActiviy.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.zalvitec.Adapter.NoticationAdapter;
import com.zalvitec.Bean.GcmNotification_Bean;

import java.util.ArrayList;

public class PushNotificationList extends AppCompatActivity
{
    private ListView notification;
    public static final String TAG = "PushNotificationList";
    private TextView noNotificationTextView;
    private ArrayList<GcmNotification_Bean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.push_notication_list);

        // getSupportActionBar() returns null when the theme has no action bar, so these calls need
        // an AppCompat theme that provides one.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        notification = (ListView) findViewById(R.id.list_notification);
        noNotificationTextView = (TextView) findViewById(R.id.no_notification_text_view);
        arrayList = new ArrayList<>();

        new GetNotification().execute();

        // Registering after the task starts is fine: the list has no adapter, and so no rows to
        // tap, until onPostExecute runs on the main thread.
        notification.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                try
                {
                    Intent intent = new Intent(PushNotificationList.this, MessageActiviy.class);

                    // position indexes arrayList directly because the adapter was built over that
                    // same list. A null entry makes .Message throw, which the catch below only
                    // logs.
                    intent.putExtra("description", arrayList.get(position).Message);

                    startActivity(intent);

                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }

        // Home finishes the activity but still falls through to the superclass, so the method
        // returns the superclass's result, not true.
        return super.onOptionsItemSelected(item);
    }

    class GetNotification extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params)
        {
            arrayList = new ArrayList<>();
            Database database = new Database(PushNotificationList.this);
            // Runs off the main thread. The list is read only in onPostExecute, which AsyncTask
            // guarantees sees this write.
            arrayList = database.getAllGcmNotifications();

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // A null result and an empty list both show the text view in place of the list.
            if (arrayList != null && arrayList.size() > 0)
            {
                noNotificationTextView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);

                notification.setAdapter(new NoticationAdapter(PushNotificationList.this, arrayList));
            } else
            {
                noNotificationTextView.setVisibility(View.VISIBLE);
                notification.setVisibility(View.GONE);
            }

        }
    }
}
