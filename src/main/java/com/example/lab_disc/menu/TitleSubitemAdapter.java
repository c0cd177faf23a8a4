/*
 * Turns two parallel string lists into list rows, each showing the title and subtitle at the same
 * index.
 */
package com.example.lab_disc.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.calculate_discrete.R;

import java.util.ArrayList;

public class TitleSubitemAdapter extends BaseAdapter {

    private Context c;
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> subtitles = new ArrayList<String>();

    /**
     * The lists are kept by reference. Subtitles must have at least as many entries as titles,
     * because getCount counts titles only.
     */
    public TitleSubitemAdapter(Context c, ArrayList<String> titles, ArrayList<String> subtitles){

        this.c = c;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the title at that index; the subtitle is not exposed here.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids follow position rather than content.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String title = titles.get(i);
        String subitem = subtitles.get(i);

        // A new row is inflated on every call and the passed view is not reused; with a null
        // parent, the root layout parameters from the row XML are not applied.
        view = inflater.inflate(R.layout.other_my_list_adapter,null);
        view.setTag(null);
        TextView titleTxt = view.findViewById(R.id.title);
        TextView subitemTxt = view.findViewById(R.id.subitem);

        titleTxt.setText(title);
        subitemTxt.setText(subitem);

        return view;
    }
}
