/*
 * Shows one news item from Intent extras: the title, the time passed through TimeUtils.strToTime_,
 * and HTML content rendered in a WebView. Before loading, Jsoup rewrites the content so every img
 * is styled to full width with automatic height, and every embed gets full width and is then
 * renamed to a video tag.
 */
package com.zaltaren.mobile.ui.community.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.TimeUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewInfosActivity extends BaseActivity {
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_infos);
        ((TextView)findViewById(R.id.title_text)).setText("资讯");
        // The back button only closes this screen, with no result sent back.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        ((TextView)findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView)findViewById(R.id.time)).setText(TimeUtils.strToTime_(intent.getStringExtra("time")));
        String content1 = intent.getStringExtra("content");
        webview = (WebView) findViewById(R.id.webView);

        Log.e("--------------","content："+content1);
        // Jsoup wraps the fragment in html, head and body, so doc.toString() below emits a whole
        // document.
        Document doc = Jsoup.parse(content1);
        Elements elements = doc.getElementsByTag("img");
        for (int i = 0; i < elements.size(); i++) {
            Element img = elements.get(i);
            // Replaces any inline style the image already had rather than appending to it.
            img.attr("style", "width: 100%; height: auto;");
        }
        Elements emebs = doc.getElementsByTag("embed");
        for(Element embed : emebs) {
            embed.attr("width", "100%").attr("height", "auto");
        }
        // The same embed elements sized above are selected again and renamed; renaming keeps their
        // attributes, so each video keeps width 100% and height auto.
        emebs = doc.select("embed");
        emebs.tagName("video");
        // With a null base URL, relative links and image paths in the content have no host to
        // resolve against.
        webview.loadDataWithBaseURL(null, doc.toString(), "text/html",
                "UTF-8", null);
    }
}
