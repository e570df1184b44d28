/*
 * Lists money-transfer report entries fetched with the stored credentials, with pull-to-refresh
 * and a search filter. Subclasses change only mPath, mItem, mAdapter and UpdateList; onCreate and
 * each refresh call mLoad, which starts GetRecyclerViewData, whose result replaces
 * money_transfer_items and builds a new adapter. Search never refetches: it filters the last full
 * list and hands the subset to UpdateList on the existing adapter, so money_transfer_items keeps
 * the unfiltered data.
 */
package com.garvira.paisa.Reports;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.paisa.BaseURL.BaseURL;
import com.garvira.paisa.DetectConnection;
import com.garvira.paisa.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Money_Report extends AppCompatActivity {

    SwipeRefreshLayout swiprefresh_money_reports;
    RecyclerView recyclerview_itemlist;
    String username, password;
    TextView textview_search_message;
    /**
     * Last full list from the server, or null before the first load completes or after a failed
     * one; the search filter reads it.
     */
    List<Money_Transfer_Items> money_transfer_items;
    /**
     * Rebuilt on every completed load; null until the first one, which the search listener checks
     * before filtering.
     */
    RecyclerView.Adapter itemListCard = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_reports);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerview_itemlist = (RecyclerView) findViewById(R.id.recyclerview_recharge_reports);
        recyclerview_itemlist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        textview_search_message = (TextView) findViewById(R.id.textview_recharge_reports_message);

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        username = sp.getString("username", "");
        password = sp.getString("password", "");

        swiprefresh_money_reports = (SwipeRefreshLayout) findViewById(R.id.swiprefresh_recharge_reports);
        swiprefresh_money_reports.setColorSchemeResources(R.color.colorPrimaryDark);
        swiprefresh_money_reports.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoad();
            }
        });
        // The first load runs immediately; the refresh listener repeats the same call.
        mLoad();
    }

    /**
     * Endpoint path relative to the base URL, without a query; mLoad appends the credentials.
     */
    protected String mPath() {
        return "api/v1/money-report";
    }

    /**
     * Maps one JSON entry; any missing key throws, which aborts the whole load in doInBackground
     * instead of skipping that entry.
     */
    protected Money_Transfer_Items mItem(JSONObject object) throws JSONException {
        Money_Transfer_Items items = new Money_Transfer_Items();
        items.setId(object.getString("id"));
        items.setTxnid(object.getString("txnid"));
        items.setDate(object.getString("date"));
        items.setProduct(object.getString("product"));
        items.setMobile(object.getString("mobile"));
        items.setName(object.getString("name"));
        items.setAccount(object.getString("account"));
        items.setBank(object.getString("bank"));
        items.setIfsc(object.getString("ifsc"));
        items.setDescription(object.getString("description"));
        items.setCharge(object.getString("charge"));
        items.setDebit(object.getString("debit"));
        items.setBalance(object.getString("balance"));
        items.setStatus(object.getString("status"));
        return items;
    }

    protected RecyclerView.Adapter mAdapter(List<Money_Transfer_Items> items) {
        return new Money_Report_CardAdapter(this, items);
    }

    /**
     * Called by the search listener with a filtered list; the cast assumes mAdapter's type, so a
     * subclass that changes mAdapter must override this too.
     */
    protected void UpdateList(List<Money_Transfer_Items> items) {
        ((Money_Report_CardAdapter) itemListCard).UpdateList(items);
    }

    /**
     * For example, username "a b" yields api/v1/money-report?username=a+b&password=...; with no
     * connection the spinner is stopped here, since no task runs to stop it.
     */
    protected void mLoad() {
        if (DetectConnection.checkInternetConnection(this)) {
            try {
                new GetRecyclerViewData().execute(mPath() + "?username="
                        + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
            swiprefresh_money_reports.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before a load finishes, or after one failed, there is nothing to filter, so
                // typing is ignored.
                if (money_transfer_items == null || itemListCard == null) {
                    return true;
                }
                List<Money_Transfer_Items> filteredList = new ArrayList<>();
                for (Money_Transfer_Items items : money_transfer_items) {
                    // Matches case-insensitively on mobile, txnid, account, bank and name, but the
                    // date check is case-sensitive; an empty query matches every entry and so
                    // restores the full list.
                    if (items.getMobile().toLowerCase().contains(s.toLowerCase()) || items.getTxnid().toLowerCase().contains(s.toLowerCase()) || items.getAccount().toLowerCase().contains(s.toLowerCase())
                            || items.getDate().contains(s) || items.getBank().toLowerCase().contains(s.toLowerCase()) || items.getName().toLowerCase().contains(s.toLowerCase())) {
                        filteredList.add(items);
                    }
                }
                UpdateList(filteredList);
                return true;
            }
        });
        return true;
    }

    public class GetRecyclerViewData extends AsyncTask<String, String, List<Money_Transfer_Items>> {

        @Override
        protected void onPreExecute() {
            // Covers loads started from onCreate, where no swipe has shown the spinner yet.
            swiprefresh_money_reports.setRefreshing(true);
        }

        @Override
        protected List<Money_Transfer_Items> doInBackground(String... params) {
            // Any failure returns null instead of a partial list, unlike the beneficiary and
            // operator loaders.
            try {
                JSONArray parentArray = new JSONArray(BaseURL.getInstance(Money_Report.this).get(params[0]));
                List<Money_Transfer_Items> myItems = new ArrayList<>();
                for (int i = 0; i < parentArray.length(); i++) {
                    myItems.add(mItem(parentArray.getJSONObject(i)));
                }
                return myItems;
            } catch (Exception e) {
                Log.e("report", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Money_Transfer_Items> items) {
            // A null result still becomes the current list and is passed to mAdapter; the
            // empty-state text shows for a null or empty list.
            money_transfer_items = items;
            itemListCard = mAdapter(money_transfer_items);
            recyclerview_itemlist.setAdapter(itemListCard);
            textview_search_message.setVisibility(money_transfer_items == null || money_transfer_items.isEmpty() ? View.VISIBLE : View.GONE);
            textview_search_message.setText("No Data Found");
            // Stops the spinner whether the load succeeded or failed.
            swiprefresh_money_reports.setRefreshing(false);
        }
    }
}
