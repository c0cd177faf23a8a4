/*
 * Shows the topic test by loading a test page into a WebView. Once the page loads, it passes the
 * display name of the configured locale and the shared topic position to the page's myFunction. It
 * shares the tab navigation of the article and task fragments and relies on
 * TheoryArticleFragment.position having been set there.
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
import com.google.android.material.tabs.TabLayout;

@SuppressLint("ClickableViewAccessibility")
public class TheoryTestFragment extends Fragment {
    private WebView webView;
    private View rootView;
    private TabLayout tabLayout;
    private Fragment currentFragment;

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.constraintLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @SuppressLint({"LongLogTag", "JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [nav_menu_theory_test ~ OnCreateView]:", "OK");

        rootView = inflater.inflate(R.layout.nav_menu_theory_article,container,false );
        webView = rootView.findViewById(R.id.web);

        tabLayout = rootView.findViewById(R.id.TabLayoutBottom);
        // Tab 1 is preselected before the listener is added, so opening this screen does not
        // itself trigger a replacement.
        TabLayout.Tab thisTab = tabLayout.getTabAt(1);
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

        // Unlike the other theory pages, this one does not depend on demoMode.
        webView.loadUrl("file:///android_asset/html/test_select_language.html");

        webView.getSettings().setJavaScriptEnabled(true);

        // Computed once when the view is created and captured by the client below. For an en_US
        // configuration with an English default locale, it is "English (United States)".
        String locale = getContext().getResources().getConfiguration().locale.getDisplayName();

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String s) {
                System.out.println("LOCALE: " + locale);
                System.out.println("POSITION: " + TheoryArticleFragment.position);
                // The position is sent as text. For example, the third topic gives
                // myFunction('English (United States)', '2'), and a position that was never set
                // arrives as '-5'.
                webView.loadUrl("javascript:myFunction('" + locale + "','" + TheoryArticleFragment.position + "')");
            }
        });
        return rootView;
    }
}
