/*
 * Robolectric tests for the theory section: a list of four topics, articles loaded from assets
 * into a WebView, the test and task tabs inside an article, and returning to the list with back.
 * MainActivity's static demoMode and backPressCount are reset before each activity, because they
 * decide the page's colours and the back count and persist between tests. Robolectric's WebView
 * runs no page, so finish() calls the fragment's WebViewClient.onPageFinished directly. The last
 * URL it loads afterwards is the javascript call that fills the page, which tests compare as text.
 */
package com.example.lab_disc.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TheoryPagesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void openTheory() {
        // demoMode 0 selects the white-background page. Night-mode tests set it to 1.
        MainActivity.demoMode = 0;
        MainActivity.backPressCount = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_theory, 0);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        ListView list = a.findViewById(android.R.id.list);
        // A ListView has no child rows until it is measured and laid out. 480x800 gives room for
        // all four rows, so getChildCount counts every topic.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Opens the topic at row i and returns the article's WebView. */
    private WebView openArticle(int i) {
        // Clicks position i with id i and no row view, then idles so the article fragment is
        // committed.
        list().performItemClick(null, i, i);
        idle();
        return a.findViewById(R.id.web);
    }

    /** Lets the page in the fragment's WebView finish; returns the javascript call it makes. */
    private String finish(View root, String page) {
        WebView web = root.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        // Before the callback, the last URL must be the chosen asset page. This checks the white
        // or black choice and the test page.
        assertEquals("file:///android_asset/html/" + page, shadow.getLastLoadedUrl());
        // Calling the client's callback makes the fragment load its javascript: URL, which
        // replaces the last loaded URL.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void listOpensArticleAndBackReturnsToList() {
        ListView list = list();
        assertEquals(4, list.getChildCount());
        assertEquals(a.getString(R.string.theory_page_title_1), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
        assertEquals(a.getString(R.string.theory_page_subtitle_4), ((TextView) list.getChildAt(3).findViewById(R.id.subitem)).getText());

        // The WebView's parent is the article's root view, which also holds the tab bar. Row 1
        // passes topic 2's title and article text to myFunction.
        View article = (View) openArticle(1).getParent();
        assertEquals("javascript:myFunction('" + a.getString(R.string.theory_page_title_2) + "','" + a.getString(R.string.article_2) + "')",
                finish(article, "article_white_bg.html"));
        assertEquals(a.getString(R.string.additionally_topic_2_article), MainActivity.toolbar.getSubtitle());

        // Back from an article pops to TheoryMenuFragment, which must rebuild the same four rows.
        a.onBackPressed();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof TheoryMenuFragment);
        assertEquals(4, list().getChildCount());
    }

    @Test
    public void testAndTaskTabsOpenTheirPagesInsideTheArticle() {
        View article = (View) openArticle(2).getParent();
        finish(article, "article_white_bg.html");

        ((TabLayout) article.findViewById(R.id.TabLayoutBottom)).getTabAt(1).select();
        idle();
        TheoryTestFragment test = (TheoryTestFragment) a.getSupportFragmentManager().findFragmentById(R.id.constraintLayout);
        // The test page receives a language name and, for row 2, the argument '2'.
        assertEquals("javascript:myFunction('Russian','2')",
                finish(test.getView(), "test_select_language.html"));

        ((TabLayout) test.getView().findViewById(R.id.TabLayoutBottom)).getTabAt(2).select();
        idle();
        TheoryTaskFragment task = (TheoryTaskFragment) a.getSupportFragmentManager().findFragmentById(R.id.constraintLayout);
        assertEquals("javascript:myFunction('Задачі до теми','" + a.getString(R.string.task_3) + "')",
                finish(task.getView(), "article_white_bg.html"));
        assertEquals(a.getString(R.string.additionally_topic_3_task), MainActivity.toolbar.getSubtitle());
        // From 0 after the reset, opening the article, test and task screens leaves the counter at
        // 3.
        assertEquals(3, MainActivity.backPressCount);
    }

    @Test
    public void listKeepsFourTopicsWhenResumedAgain() {
        // Pausing and resuming must not add a second copy of the topics to the adapter.
        controller.pause().resume();
        idle();
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void nightModeLoadsBlackPageAndEveryPageDefinesMyFunction() throws Exception {
        // With demoMode 1 the article loads the black-background page.
        MainActivity.demoMode = 1;
        assertEquals("file:///android_asset/html/article_black_bg.html", shadowOf(openArticle(0)).getLastLoadedUrl());
        for (String page : new String[] {"article_white_bg", "article_black_bg", "test_select_language"}) {
            try (InputStream in = a.getAssets().open("html/" + page + ".html")) {
                // The "\A" delimiter makes next() return the whole file. Every page must define
                // myFunction, because the fragments call it through javascript: URLs.
                assertTrue(page, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("function myFunction("));
            }
        }
    }
}
