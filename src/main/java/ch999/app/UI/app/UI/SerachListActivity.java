/*
 * Shows the paged search results for one keyword and lets the user narrow them with the filter
 * screen. load sends the keyword as "w", then the filter's pairs, then the page as "p". Each
 * answer appends its products to the adapter and sets page and allPages, and the first answer also
 * keeps the filter groups. The scroll listener asks for the next page when the end of the list is
 * visible, and the loading flag keeps one request in flight at a time. A filter result clears the
 * list and starts again from page 1 with the new pairs.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataProcess;
import ch999.app.UI.app.UI.Adapter.listProductAdapter;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.ProductListInfo;
import ch999.app.UI.common.model.SerachListFilterModel;

import com.scorpio.frame.request.DataResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search results for the keyword in extra "m", a page more each time the list reaches its end.
 * The groups the search answers with (category, brand, price) are handed to FilterSerachActivity's
 * search mode; what it picks comes back through setMapPar and narrows the search from page 1.
 */
public class SerachListActivity extends Activity {
    /**
     * Request code that ties the filter screen's result to onActivityResult.
     */
    private static final int FILTER = 1;
    /** The filter's choice: group name (cid, bid, price) to value, "" for all. */
    private static Map<String, String> mapPar;

    String m;
    int page = 1;
    /**
     * Total pages reported by the last answer; it starts at 1 so no further page is asked for
     * before the first answer arrives.
     */
    int allPages = 1;
    /**
     * Set while a request is out and cleared on both success and failure, so a page that failed
     * can be asked for again by scrolling.
     */
    boolean loading;
    /**
     * Filter groups parsed from the first answer only; the filter button does nothing while this
     * is null.
     */
    List<SerachListFilterModel> lstSerachFilter;
    listProductAdapter adapter;
    TextView serachlist_empty;
    /** This screen's own copy of the filter's choice, taken when the filter answers. */
    private Map<String, String> filterPar;

    public static void setMapPar(Map<String, String> mapPar) {
        SerachListActivity.mapPar = mapPar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_list);
        m = getIntent().getStringExtra("m");
        // A new search starts unfiltered.
        setMapPar(null);
        FilterSerachActivity.setMapPar(null);
        serachlist_empty = (TextView) findViewById(R.id.serachlist_empty);
        TextView serachlist_search = (TextView) findViewById(R.id.serachlist_search);
        serachlist_search.setText(m);
        serachlist_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SerachListActivity.this, SerachActivity.class));
            }
        });
        findViewById(R.id.serachlist_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.serachlist_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstSerachFilter != null) {
                    // FilterSerachActivity takes an Intent with an action as its search mode.
                    FilterSerachActivity.setLstSerachFilter(lstSerachFilter);
                    Intent intent = new Intent(SerachListActivity.this, FilterSerachActivity.class);
                    intent.setAction(Intent.ACTION_SEARCH);
                    startActivityForResult(intent, FILTER);
                }
            }
        });
        ListView serachlist_list = (ListView) findViewById(R.id.serachlist_list);
        adapter = new listProductAdapter(this, null, "搜索");
        serachlist_list.setAdapter(adapter);
        serachlist_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: on page 2 of 3 with items 10 to 19 of 20 visible, 10 + 10 >= 20, so
                // page 3 is asked for. The check totalItemCount > 0 keeps an empty list from
                // starting a load.
                if (!loading && page < allPages && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILTER && resultCode == RESULT_OK) {
            // Taken from the static map the filter screen set; a null choice sends the keyword
            // alone.
            filterPar = mapPar;
            // The list is emptied first because load appends, so page 1 of the new search would
            // otherwise follow the old results.
            adapter.CrealProductInfo();
            adapter.notifyDataSetChanged();
            load(1);
        }
    }

    private void load(final int p) {
        loading = true;
        // Insertion order puts w first, the filter pairs next and p last, so p always holds the
        // requested page.
        Map<String, String> pars = new LinkedHashMap<>();
        pars.put("w", m);
        if (filterPar != null) {
            pars.putAll(filterPar);
        }
        pars.put("p", "" + p);
        DataControl.requestSerachList(this, pars, new DataResponse() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSucc(Object o) {
                loading = false;
                if (lstSerachFilter == null) {
                    lstSerachFilter = (List<SerachListFilterModel>) DataProcess.GetDataProcess(o.toString(), AskDataTypeEnum.serachListFilter, SerachListActivity.this);
                }
                ProductListInfo info = ProductListInfo.GetProductListInfo(o.toString());
                // page only moves on success, so a failed request leaves it where it was.
                page = p;
                allPages = info.getAllPages();
                if (info.getProductInfos() != null) {
                    adapter.addProduct(info.getProductInfos());
                }
                // The empty notice depends on the adapter's total rather than on this page, so an
                // empty later page does not hide earlier results.
                serachlist_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                loading = false;
            }
        });
    }
}
