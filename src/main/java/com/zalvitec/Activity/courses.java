/*
 * Shows a fixed list of five exam courses in a ListView and opens CourseDataActivity for the
 * tapped row. onCreateView inflates the layout, binds courseNames through an ArrayAdapter and
 * registers the fragment itself as the click listener. onItemClick then maps the row position to a
 * course label and passes both to the next screen as the "position" and "courseItem" extras.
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

public class courses extends Fragment implements AdapterView.OnItemClickListener {
    ListView courseList = null;
    /**
     * Array order sets row order, so index i here must stay in step with case i in onItemClick.
     */
    String courseNames[] = {"CSIR NET / JRF", "GATE", "JAM", "UPSC", "NBHM / TIFR / ISI / I.I.SC"};
    public static final String TAG = "courses";

    /**
     * Builds the fragment with no arguments bundle; nothing is passed in.
     */
    public static courses newInstance() {
        courses fragment = new courses();
        return fragment;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so it has to
     * stay.
     */
    public courses() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_courses, container, false);
        // The inflated layout must hold a ListView with id lvcourseList, or the cast or the
        // setAdapter call below fails.
        courseList =(ListView) rootView.findViewById(R.id.lvcourseList);

        ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, courseNames);

        courseList.setAdapter(courseAdapter);
        // The fragment is the listener, so taps arrive in onItemClick below.
        courseList.setOnItemClickListener(this);
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each case sends its own literal label rather than reading courseNames, so the label can
        // differ from the row text. For example, position 4 shows "NBHM / TIFR / ISI / I.I.SC" but
        // sends "TIFR / NBHM / ISI / I.I.Sc.". Editing one does not change the other.
        switch (position) {
            case 0:
                Intent toJrfTestActivity = new Intent(getActivity(), CourseDataActivity.class);
                toJrfTestActivity.putExtra("position", position);
                toJrfTestActivity.putExtra("courseItem", "CSIR NET / JRF");
                startActivity(toJrfTestActivity);
                break;
            case 1:
                Intent toGateIntent = new Intent(getActivity(), CourseDataActivity.class);
                toGateIntent.putExtra("position", position);
                toGateIntent.putExtra("courseItem", "GATE 2016");
                startActivity(toGateIntent);
                break;
            case 2:
                Intent toJamIntent = new Intent(getActivity(), CourseDataActivity.class);
                toJamIntent.putExtra("position", position);
                toJamIntent.putExtra("courseItem", "JAM");
                startActivity(toJamIntent);
                break;
            case 3:
                Intent toUpscIntent = new Intent(getActivity(), CourseDataActivity.class);
                toUpscIntent.putExtra("position", position);
                toUpscIntent.putExtra("courseItem", "UPSC");
                startActivity(toUpscIntent);
                break;
            case 4:
                Intent toTifrIntent = new Intent(getActivity(), CourseDataActivity.class);
                toTifrIntent.putExtra("position", position);
                toTifrIntent.putExtra("courseItem", "TIFR / NBHM / ISI / I.I.Sc.");
                startActivity(toTifrIntent);
                break;

            // Any position outside 0 to 4 opens nothing.
            default:
                break;
        }


    }

}
