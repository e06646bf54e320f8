/*
 * Serves two modes chosen by the intent extra newId: with no newId it pages through the news list,
 * and with one it shows that single article. In list mode, initList binds NewsAdapter to the
 * shared news list, and loadList fetches page number page, appends the rows and refreshes the
 * adapter. The scroll listener asks for the next page when the last row comes into view, and
 * loading and totalPage stop overlapping or extra requests. Tapping a row starts a new instance of
 * this activity with that row's id as newId. In detail mode, loadDetail places the article in a
 * header above the comment list.
 */
package ch999.app.UI.app.UI.News.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.News.Adapter.NewsAdapter;
import ch999.app.UI.app.UI.News.Adapter.ReViewAdapter;
import ch999.app.UI.app.UI.News.Model.DetailData;
import ch999.app.UI.app.UI.News.Presenter.DetailPresenter;
import ch999.app.UI.app.data.HNewsData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;

import com.scorpio.frame.request.DataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * News (home's hot-news picture and ticker). Without extra "newId" it lists the news page by page
 * (NewsAdapter), a row opening its article; with it, it shows that article and its readers'
 * comments (ReViewAdapter, likes through DetailPresenter).
 */
public class NewsActivity extends AppCompatActivity {
    Context context;
    ListView listView;
    TextView title;
    NewsAdapter newsAdapter;
    /**
     * news is both the adapter's data and the list the row click reads, so a tapped position
     * always matches its row. loadList only ever appends to it.
     */
    List<HNewsData.PagelistEntity.ListEntity> news = new ArrayList<>();
    /**
     * page is the 1-based number of the page last requested.
     */
    int page = 1;
    /**
     * totalPage starts at 1, so no scroll paging can happen until the first answer sets the real
     * count.
     */
    int totalPage = 1;
    /**
     * loading is true while a list request is outstanding; it blocks a second request from the
     * scroll listener.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_activity_news);
        context = this;
        title = (TextView) findViewById(R.id.topics_title_text);
        findViewById(R.id.topics_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.topics_news_list);
        String newId = getIntent().getStringExtra("newId");
        if (Tools.isEmpty(newId)) {
            title.setText("新闻");
            initList();
        } else {
            title.setText("新闻详情");
            loadDetail(newId);
        }
    }

    private void initList() {
        newsAdapter = new NewsAdapter(context, news);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("newId", news.get(position).getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows loaded, first visible row 14 and 6 rows visible, 14 + 6 >=
                // 20, so the next page is requested, but only if no request is pending and page <
                // totalPage. The totalItemCount > 0 check keeps the empty list from firing before
                // page 1 arrives.
                if (!loading && page < totalPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    loadList();
                }
            }
        });
        // Loads page 1; later pages come only from the scroll listener.
        loadList();
    }

    private void loadList() {
        loading = true;
        DataControl.getNewsList(context, page, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                loading = false;
                HNewsData data = (HNewsData) response;
                // totalPage is refreshed from every answer, so the scroll check uses the server's
                // latest count.
                totalPage = data.getPagelist().getTotalpage();
                news.addAll(data.getPagelist().getList());
                newsAdapter.refresh(news);
            }

            @Override
            public void onFail(String msg) {
                loading = false;
                // A failed page steps page back, so the next scroll asks for the same page again;
                // page never drops below 1.
                if (page > 1) {
                    page--;
                }
                Tools.toast(context, msg);
            }
        });
    }

    private void loadDetail(String newId) {
        final DetailPresenter presenter = new DetailPresenter(context);
        presenter.getDetail(newId, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                DetailData data = (DetailData) response;
                View head = getLayoutInflater().inflate(R.layout.topics_news_detail_head, null);
                ((TextView) head.findViewById(R.id.topics_news_title)).setText(data.getTitle());
                ((TextView) head.findViewById(R.id.topics_news_info)).setText(data.getAuthor() + "  " + data.getDate());
                ((TextView) head.findViewById(R.id.topics_news_content)).setText(Html.fromHtml(data.getContent()));
                // The header is added before setAdapter, which older ListView versions require.
                // Passing false makes the article itself unclickable.
                listView.addHeaderView(head, null, false);
                // The presenter is handed to ReViewAdapter so that likes on comments go through
                // its postZan.
                listView.setAdapter(new ReViewAdapter(context, data.getReviews().getList(), null, presenter));
            }

            @Override
            public void onFail(String msg) {
                Tools.toast(context, msg);
            }
        });
    }
}
