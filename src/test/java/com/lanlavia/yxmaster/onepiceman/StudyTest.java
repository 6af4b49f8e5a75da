/*
 * Checks the study centre screens against the seeded server database. It covers training pages
 * opening their web page, guide tabs built from categories, and tutorial and notice categories
 * leading to article lists. Every article opened goes through article(), which checks the intent
 * extras, the page content and the click count. The click count is checked both on screen and in
 * the server's seed row, which the screen's request updates in place.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityWeb;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Category;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Detail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Guide;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Index;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.List;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Notice;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.NoticeList;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Train;

import java.util.Comparator;

import org.junit.Test;

/** Training pages, the study centre's guides, tutorials and notices. */
public class StudyTest extends AppTest {

    /**
     * Counts the seed rows of a table whose key field equals value. Calling value.equals means a
     * row missing the field just doesn't count.
     */
    private static int count(String table, String key, String value) {
        return rows(table, r -> value.equals(r.getString(key))).size();
    }

    /** Taps the row showing this title in a pull-to-refresh list. */
    private static void tapTitle(Activity a, int listId, int titleId, String title) {
        ListView lv = list(a, listId);
        // Data rows are read at positions 1 through dataRows inclusive, leaving out position 0,
        // which is the pull-to-refresh list's header.
        for (int i = 1; i <= dataRows(lv); i++) {
            if (text(rowView(lv, i), titleId).equals(title)) {
                tapRow(lv, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the article the list started and checks what it shows. */
    private Detail article(String kind, String id) {
        // The list must have started the detail screen with the article's kind and id before the
        // screen is opened with that same intent.
        Intent i = started(Detail.class);
        assertEquals(kind, i.getStringExtra("type"));
        assertEquals(id, i.getStringExtra("article_id"));
        JSONObject art = row("articles", "article_id", id);
        // The count is read before the screen loads. For example, a seed value of "7" must show as
        // "点击次数：8", and the same row must then hold "8".
        int clicks = Integer.parseInt(art.getString("click_count"));
        Detail d = start(Detail.class, i);
        waitFor("article", () -> text(d, R.id.tv_news_title).equals(art.getString("title")));
        assertText("点击次数：" + (clicks + 1), d, R.id.tv_news_author);
        assertEquals(String.valueOf(clicks + 1), art.getString("click_count"));
        // The body is put into the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data must equal the article's content.
        assertEquals(art.getString("content"), shadowOf((WebView) d.findViewById(R.id.tv_news_detail_body)).getLastLoadDataWithBaseURL().data);
        return d;
    }

    @Test
    public void trainingRowOpensItsPage() {
        login("3");
        Train a = start(Train.class);
        ListView lv = list(a, R.id.lv_list);
        java.util.List<JSONObject> all = rows("trainings", t -> true);
        // Sorts on add_time compared as strings, newest first, which is the order the list is
        // expected to show.
        all.sort(Comparator.comparing((JSONObject t) -> t.getString("add_time")).reversed());
        waitFor("trainings", () -> dataRows(lv) == all.size());
        JSONObject newest = all.get(0);
        assertEquals(newest.getString("title"), text(rowView(lv, 1), R.id.tv_train_title));
        tapRow(lv, 1);
        Intent web = started(ActivityWeb.class);
        // A training row opens TRAIN_HOST followed by its article_id, and the web screen must load
        // exactly that URL.
        String url = Constants.TRAIN_HOST + newest.getString("article_id");
        assertEquals(url, web.getStringExtra("url"));
        ActivityWeb w = start(ActivityWeb.class, web);
        assertText(newest.getString("title"), w, R.id.tv_ycshop_title);
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void guideTabsListArticlesThatOpen() {
        login("3");
        Index idx = start(Index.class);
        click(idx, R.id.ll_guide);
        started(Guide.class);
        click(idx, R.id.ll_teach);
        started(Category.class);
        click(idx, R.id.ll_notice);
        started(Notice.class);

        Guide g = start(Guide.class);
        TabLayout tabs = g.findViewById(R.id.home_viewpager_tab);
        // One tab is expected per category whose kind is "guide".
        waitFor("guide tabs", () -> tabs.getTabCount() == count("categories", "kind", "guide"));
        assertEquals("接单指南", tabs.getTabAt(0).getText().toString());
        assertEquals("施工规范", tabs.getTabAt(1).getText().toString());
        View root = g.getWindow().getDecorView();
        waitFor("first tab's articles", () -> {
            // Layout is forced on every poll because the pager builds the first tab's page, and
            // with it pl_list, only once it is laid out. Until then findViewById returns null.
            layout(root, 480, 800);
            return g.findViewById(R.id.pl_list) != null && dataRows(list(g, R.id.pl_list)) > 0;
        });
        ListView lv = list(g, R.id.pl_list);
        // The extra wait lets any second load land before the count is checked, so an article
        // listed twice would be caught.
        settle(500);
        assertEquals("each article once", count("articles", "cat_id", "1"), dataRows(lv));
        assertEquals("订单状态说明", text(rowView(lv, 1), R.id.tv_article_title));
        tapRow(lv, 1);
        article("guide", "2");
    }

    @Test
    public void guideWithOneCategoryShowsItsTab() {
        login("3");
        // Removes category 2 from the live seed array. It is put back at the same index in finally
        // so later tests see the original data even when an assert fails.
        JSONArray cats = server.db().getJSONArray("categories");
        JSONObject second = row("categories", "cat_id", "2");
        int at = cats.indexOf(second);
        cats.remove(at);
        try {
            Guide g = start(Guide.class);
            TabLayout tabs = g.findViewById(R.id.home_viewpager_tab);
            waitFor("the one guide tab", () -> tabs.getTabCount() == 1);
            assertEquals("接单指南", tabs.getTabAt(0).getText().toString());
        } finally {
            cats.add(at, second);
        }
    }

    @Test
    public void tutorialsAndNoticesListArticlesThatOpen() {
        login("3");
        // The category screen is given the study centre title string as its "type" extra, the same
        // one used for the tutorial entry.
        Category c = start(Category.class, new Intent(app, Category.class).putExtra("type", app.getString(R.string.study_center)));
        waitFor("tutorial categories", () -> dataRows(list(c, R.id.pl_list)) == count("categories", "kind", "teach"));
        tapTitle(c, R.id.pl_list, R.id.tv_cat_name, "水电教程");
        Intent li = started(List.class);
        // The tapped category's cat_id is passed on to the article list screen.
        assertEquals("3", li.getStringExtra("cat_id"));
        List l = start(List.class, li);
        waitFor("tutorials", () -> dataRows(list(l, R.id.pl_list)) == count("articles", "cat_id", "3"));
        tapTitle(l, R.id.pl_list, R.id.tv_article_title, "水管接头漏水处理");
        Detail d = article("teach", "5");
        // A tutorial with an attachment shows the download link. Tapping it fires an ACTION_VIEW
        // for TRAIN_PIC_HOST followed by the file's path.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_guide_load).getVisibility());
        click(d, R.id.tv_guide_load);
        assertEquals(Constants.TRAIN_PIC_HOST + "data/attach/pipe.pdf", startedAction(Intent.ACTION_VIEW).getDataString());

        Notice n = start(Notice.class, new Intent(app, Notice.class).putExtra("type", app.getString(R.string.notice_center)));
        waitFor("notice categories", () -> dataRows(list(n, R.id.pl_list)) == count("categories", "kind", "notice"));
        tapTitle(n, R.id.pl_list, R.id.tv_cat_name, "公司公告");
        NoticeList nl = start(NoticeList.class, started(NoticeList.class));
        waitFor("notices", () -> dataRows(list(nl, R.id.pl_list)) == count("articles", "cat_id", "5"));
        tapTitle(nl, R.id.pl_list, R.id.tv_article_title, "优秀师傅评选结果");
        Detail nd = article("notice", "9");
        // The notice has no attachment, so its download link stays hidden.
        assertEquals(View.GONE, nd.findViewById(R.id.tv_guide_load).getVisibility());
    }
}
