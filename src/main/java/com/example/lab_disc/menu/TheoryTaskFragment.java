/*
 * Shows the practice tasks for the current topic, reusing the article layout and tab bar. It loads
 * the same light or dark asset page as the article view. Once the page loads, it passes a fixed
 * heading and the task text for TheoryArticleFragment.position to the page's myFunction. Position
 * is never read from arguments here, so this view depends on the article fragment having set that
 * static field first.
 */
package com.example.lab_disc.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.tabs.TabLayout;

@SuppressLint("ClickableViewAccessibility")
public class TheoryTaskFragment extends Fragment {
    private WebView webView;
    private View rootView;
    private TabLayout tabLayout;
    private Fragment currentFragment;

    /**
     * Same navigation as the other theory fragments: replace the container and add the transaction
     * to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.constraintLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @SuppressLint({"LongLogTag", "JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [nav_menu_theory_task ~ OnCreateView]:", "OK");

        rootView = inflater.inflate(R.layout.nav_menu_theory_article,container,false );
        webView = rootView.findViewById(R.id.web);


        tabLayout = rootView.findViewById(R.id.TabLayoutBottom);
        // Tab 2 is this screen's own tab. It is selected before the listener is attached, so the
        // selection does not trigger a fragment replacement.
        TabLayout.Tab thisTab = tabLayout.getTabAt(2);
        thisTab.select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Because tab 2 is already selected, tapping it counts as a reselect, which does
                // nothing; only tabs 0 and 1 navigate away from here.
                switch (tab.getPosition()){
                    case 0:{
                        currentFragment = new TheoryArticleFragment();
                        break;
                    }
                    case 1:{
                        currentFragment = new TheoryTestFragment();
                        break;
                    }
                    case 2:{
                        currentFragment = new TheoryTaskFragment();
                        break;
                    }
                    default:
                        return;
                }
                showFragment(currentFragment);
            }
        });

        // demoMode 1 chooses the dark page, as in the article fragment.
        if(MainActivity.demoMode == 1){
            webView.loadUrl("file:///android_asset/html/article_black_bg.html");
        }else{
            webView.loadUrl("file:///android_asset/html/article_white_bg.html");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String s) {
                String task = null;
                // If position is still -5, no case matches and task stays null, so the page
                // receives the text null.
                switch (TheoryArticleFragment.position){
                    case 0:{
                        task = getResources().getString(R.string.task_1);
                        MainActivity.toolbar.setSubtitle(getString(R.string.additionally_topic_1_task));
                        // Each case sets backPressCount to 3 and a topic-specific subtitle,
                        // mirroring the article fragment.
                        MainActivity.backPressCount = 3;
                        break;
                    }
                    case 1:{
                        task = getResources().getString(R.string.task_2);
                        MainActivity.backPressCount = 3;
                        MainActivity.toolbar.setSubtitle(getString(R.string.additionally_topic_2_task));
                        break;
                    }
                    case 2:{
                        task = getResources().getString(R.string.task_3);
                        MainActivity.backPressCount = 3;
                        MainActivity.toolbar.setSubtitle(getString(R.string.additionally_topic_3_task));
                        break;
                    }
                    case 3:{
                        task = getResources().getString(R.string.task_4);
                        MainActivity.backPressCount = 3;
                        MainActivity.toolbar.setSubtitle(getString(R.string.additionally_topic_4_task));
                        break;
                    }
                }
                // The heading is a fixed literal; only the task text varies with the topic.
                webView.loadUrl("javascript:myFunction('Задачі до теми','" + task + "')");
            }
        });
        return rootView;
    }
}
