package com.torvaro;

import android.content.Intent;

import com.torvaro.ui.activity.TorvaRo_Article;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleTest extends AppTest {

    private TorvaRo_Article open(String newsId) {
        Intent intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", newsId);
        return Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
    }

    @Test
    public void explore() {
        TorvaRo_Article a = open("1001");
        waitUntil(() -> texts(a).contains("周刊财经"));
        System.out.println("TEXTS " + texts(a));
    }
}
