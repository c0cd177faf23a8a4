/*
 * Shows a list of four theory topics, each with a title and subtitle, and opens a
 * TheoryArticleFragment for the tapped row. The title and subtitle lists are owned here and shared
 * with the adapter set in onActivityCreated, while onResume refills them from string resources. A
 * tap passes the row's title and position to the article as arguments and swaps it into the
 * activity's frame layout.
 */
package com.example.lab_disc.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.app.calculate_discrete.R;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class TheoryMenuFragment extends ListFragment {
    View view;

    /** Текущий фрагмент */
    Fragment currentFragment = null;

    // Списки с названием и подразделом пунктов меню
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> subtitles = new ArrayList<>();

    /**
     * Открытие фрагмента
     * @param fragment фрагмент, который нужно открыть
     */
    private void showFragment(Fragment fragment){
        @SuppressLint("InvalidAnalyticsName")
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        // Adding to the back stack lets Back undo the replacement and show this menu again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds these lists; onResume fills them, so rows appear only once they hold data.
        TitleSubitemAdapter adapter = new TitleSubitemAdapter(getContext(), titles, subtitles);
        setListAdapter(adapter);
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [nav_menu_theory_fragment ~ OnCreateView]:", "OK");

        view = inflater.inflate(R.layout.nav_menu_theory_fragment, container, false);

        // The article's static position and title are reset each time the menu view is created, so
        // no earlier article's values stay in those shared fields.
        TheoryArticleFragment.position = -5;
        TheoryArticleFragment.title = null;

        return view;
    }

    @Override
    public void onListItemClick(ListView listView,  View clickedView,  int position, long id) {
        super.onListItemClick(listView, clickedView, position, id);
        //Указываем какой фрагмент в каком контейнере открыть
        currentFragment = new TheoryArticleFragment();

        // Передача в фрагмент статьи номер и тему с помощью аргументов
        Bundle args = new Bundle();
        // titles and the list rows share positions, so position picks the matching title.
        args.putString("title", titles.get(position));
        args.putInt("position", position);

        // Установка аргументов
        currentFragment.setArguments(args);

        showFragment(currentFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first stops each resume from appending a second copy of the four rows, and
        // reading the strings on every resume picks up the current language.
        titles.clear();
        subtitles.clear();
        titles.add(getString(R.string.theory_page_title_1));
        titles.add(getString(R.string.theory_page_title_2));
        titles.add(getString(R.string.theory_page_title_3));
        titles.add(getString(R.string.theory_page_title_4));

        subtitles.add(getString(R.string.theory_page_subtitle_1));
        subtitles.add(getString(R.string.theory_page_subtitle_2));
        subtitles.add(getString(R.string.theory_page_subtitle_3));
        subtitles.add(getString(R.string.theory_page_subtitle_4));
    }
}
