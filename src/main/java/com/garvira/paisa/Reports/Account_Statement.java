/*
 * Loads the user's account statement from the server and shows it as a searchable, pull-to-refresh
 * list. Stored credentials are sent as query parameters to the account-statement endpoint by an
 * AsyncTask. The task parses the JSON array off the UI thread and hands the list back to
 * ShowHomeData, which either attaches a fresh adapter or shows a "No Data Found" message when the
 * load failed. The search view filters the last loaded list on every keystroke and pushes the
 * matches into the current adapter.
 */
package com.garvira.paisa.Reports;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account_Statement extends AppCompatActivity {

    ProgressDialog dialog;
    SwipeRefreshLayout swiprefresh_money_reports;
    RecyclerView recyclerview_itemlist;
    RecyclerView.LayoutManager layoutManager;
    /**
     * finalJSON holds the raw body of the latest response and is written on the background thread.
     */
    String finalJSON, username, password,activity;
    TextView textview_search_message;
    /**
     * This is the full unfiltered statement from the last load; it is null before any load
     * finishes and after a failed one. Search always filters from this list.
     */
    List<Money_Transfer_Items> money_transfer_items;
    Account_Statement_CardAdapter itemListCard = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_reports);

        recyclerview_itemlist = (RecyclerView) findViewById(R.id.recyclerview_recharge_reports);
        recyclerview_itemlist.setHasFixedSize(true);
        recyclerview_itemlist.setItemViewCacheSize(20);
        recyclerview_itemlist.setDrawingCacheEnabled(true);
        recyclerview_itemlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_itemlist.setLayoutManager(layoutManager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Credentials come from the "user" preferences and fall back to empty strings when absent.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        username = sp.getString("username", "");
        password = sp.getString("password", "");

        swiprefresh_money_reports = (SwipeRefreshLayout) findViewById(R.id.swiprefresh_recharge_reports);
        swiprefresh_money_reports.setColorSchemeResources(R.color.colorPrimaryDark);
        swiprefresh_money_reports.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (DetectConnection.checkInternetConnection(Account_Statement.this)) {
                    // Each refresh needs a new AsyncTask because one instance can execute only
                    // once; Uri.encode escapes the values so characters like '&' or spaces do not
                    // break the query string.
                    new GetRecyclerViewData().execute(BaseURL.getInstance(getApplicationContext()).BASEURL()+"api/v1/account-statement?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
                } else {
                    Toast.makeText(Account_Statement.this, "No Connection", Toast.LENGTH_SHORT).show();
                    // With no connection the task never runs, so the spinner started by the swipe
                    // gesture has to be stopped here.
                    swiprefresh_money_reports.setRefreshing(false);
                }
            }
        });

        textview_search_message = (TextView) findViewById(R.id.textview_recharge_reports_message);

        // Initial load; without a connection only a toast is shown and the list stays empty.
        if (DetectConnection.checkInternetConnection(this)) {
            new GetRecyclerViewData().execute(BaseURL.getInstance(getApplicationContext()).BASEURL()+"api/v1/account-statement?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
        } else {
            Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called after every load with the task's result. A non-null list, even an empty one, gets a
     * new adapter. A null list means the request or parsing failed, so the list area is hidden and
     * the message view is shown instead.
     */
    protected void ShowHomeData() {

        itemListCard = new Account_Statement_CardAdapter(this, money_transfer_items);
        if (money_transfer_items != null)
            recyclerview_itemlist.setAdapter(itemListCard);
        else {
            swiprefresh_money_reports.setVisibility(View.GONE);
            textview_search_message.setVisibility(View.VISIBLE);
            textview_search_message.setText("No Data Found");
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar up arrow simply closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) searchItem.getActionView();

        // The query listener is wired whenever the options menu is created.
        search(searchView);

        return true;
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit to the SearchView's default handling; filtering is
                // done as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Nothing to filter until the statement has been loaded
                if (money_transfer_items == null || itemListCard == null) {
                    return true;
                }

                // Filtering always starts from the full list, so deleting characters widens the
                // results again, and an empty query matches every row because every string
                // contains "". A query of "12" keeps rows whose mobile, txnid, account, bank or
                // name contains "12" ignoring case, or whose date contains it exactly as typed.
                List<Money_Transfer_Items> filteredList = new ArrayList<>();
                for (Money_Transfer_Items items : money_transfer_items) {

                    if (items.getMobile().toLowerCase().contains(s.toLowerCase()) || items.getTxnid().toLowerCase().contains(s.toLowerCase()) || items.getAccount().toLowerCase().contains(s.toLowerCase())
                            || items.getDate().contains(s) || items.getBank().toLowerCase().contains(s.toLowerCase()) || items.getName().toLowerCase().contains(s.toLowerCase())) {

                        filteredList.add(items);
                    }
                }
                // Only the adapter's displayed list is replaced; money_transfer_items is left
                // untouched for the next query.
                itemListCard.UpdateList(filteredList);
                return true;
            }
        });

    }

    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground downloads and parses, and
     * onPostExecute stores the result and renders it on the UI thread.
     */
    public class GetRecyclerViewData extends AsyncTask<String, String, List<Money_Transfer_Items>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swiprefresh_money_reports.setRefreshing(true);
        }


        @Override
        protected void onPostExecute(List<Money_Transfer_Items> items) {
            super.onPostExecute(items);
            // items is null whenever doInBackground hit an exception, which ShowHomeData turns
            // into the "No Data Found" state.
            money_transfer_items = items;
            ShowHomeData();
            swiprefresh_money_reports.setRefreshing(false);
        }

        @Override
        protected List<Money_Transfer_Items> doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line;

                // The whole body is read line by line; line breaks are dropped, which does not
                // change the meaning of the JSON.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }


                finalJSON = buffer.toString();
                Log.e("account stmnt response", finalJSON);

                List<Money_Transfer_Items> myItems = new ArrayList<>();
                // The response must be a top-level JSON array of objects, one per statement entry.
                JSONArray parentArray = new JSONArray(finalJSON);

                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObject = parentArray.getJSONObject(i);

                    String id = finalObject.getString("id");
                    String txnid = finalObject.getString("txnid");
                    String date = finalObject.getString("date");
                    String provider = finalObject.getString("provider");
                    String number = finalObject.getString("number");
                    String commission = finalObject.getString("commisson");
                    String balance = finalObject.getString("total_balance");
                    String status = finalObject.getString("status");
                    String amount = finalObject.getString("amount");

                    // The fields are stored under different names: provider becomes product,
                    // number becomes mobile, commisson becomes charge, total_balance becomes
                    // balance and amount becomes debit.
                    Money_Transfer_Items items = new Money_Transfer_Items();
                    items.setId(id);
                    items.setTxnid(txnid);
                    items.setDate(date);
                    items.setProduct(provider);
                    items.setMobile(number);
                    items.setBalance(balance);
                    items.setCharge(commission);
                    items.setStatus(status);
                    items.setDebit(amount);

                    myItems.add(items);
                }
                // An empty JSON array yields an empty list, not null, so the adapter is still
                // attached with zero rows.
                return myItems;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();

            } finally {
                // The finally block runs after the return as well, so the connection and reader
                // are released on success and on failure.
                if (connection != null)
                    connection.disconnect();

                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This is reached only after one of the caught exceptions.
            return null;
        }
    }
}
