/*
 * Lists the six program titles and opens a detail screen for the tapped one. onCreateView binds
 * courseNames to a ListView through a one-line ArrayAdapter and registers the fragment itself as
 * the click listener. onItemClick turns the row index into an Intent for ProgramDataActivity
 * carrying that index and a display title.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tech.dheyaias.R;

public class Programs extends Fragment implements AdapterView.OnItemClickListener {
    ListView courseList;
    /**
     * The row order here is the index the detail arrays use, so reordering or inserting a name
     * shifts which content each row leads to. These labels are only what the list shows; the title
     * sent on a tap comes from the switch below.
     */
    String[] courseNames = new String[]{"RCP (REGULAR CLASSROOM PROGRAMME )",
            "WEEKEND CLASSROOM PROGRAMME", "DISTANCE LEARNING PROGRAMMES",
            "JUDGE YOURSELVES", "ONLINE TEST SERIES",
            "ONLINE CLASSES / VIDEO SESSIONS"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_programs, container, false);
        courseList = (ListView) rootView.findViewById(R.id.lvprogramList);
        // simple_list_item_1 renders each string in a single TextView, in array order, so row
        // position equals array index.
        ArrayAdapter<String> courseadapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, courseNames);
        courseList.setAdapter(courseadapter);
        courseList.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent programdata;
        // One case per row, and the cases differ only in the "courseItem" title; an index with no
        // case starts nothing, which six rows never produce. For example, tapping "ONLINE TEST
        // SERIES" gives position 4, and the Intent carries 4 under "position" and "Online Test
        // Series" as the title.
        switch (position) {
            case 0:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "RCP (Regular Classroom Programme )");
                startActivity(programdata);
                break;
            case 1:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "Weekend Classroom Programme");
                startActivity(programdata);
                break;
            case 2:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "Distance Learning Programme (Correspondance)");
                startActivity(programdata);
                break;
            case 3:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "Judge Yourselves");
                startActivity(programdata);
                break;
            case 4:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "Online Test Series");
                startActivity(programdata);
                break;
            case 5:
                programdata = new Intent(getActivity(), ProgramDataActivity.class);
                programdata.putExtra("position", position);
                programdata.putExtra("courseItem", "Online Classes / Video sessions");
                startActivity(programdata);
                break;
        }
    }

}
