/*
 * Complaint history screen built on Money_Report's loading, refresh and search, supplying its own
 * endpoint, JSON mapping and adapter.
 */
package com.garvira.paisa.Reports;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Complaint_History extends Money_Report {

    @Override
    protected String mPath() {
        return "api/v1/complaint-history";
    }

    @Override
    protected Money_Transfer_Items mItem(JSONObject object) throws JSONException {
        Money_Transfer_Items items = new Money_Transfer_Items();
        items.setTxnid(object.getString("txnid"));
        items.setDate(object.getString("date"));
        items.setProduct(object.getString("report_id"));
        items.setCharge(object.getString("message"));
        items.setBalance(object.getString("reply"));
        items.setStatus(object.getString("status"));
        return items;
    }

    @Override
    protected RecyclerView.Adapter mAdapter(List<Money_Transfer_Items> items) {
        return new Complaint_History_CardAdapter(this, items);
    }

    /**
     * The cast relies on mAdapter having produced a Complaint_History_CardAdapter.
     */
    @Override
    protected void UpdateList(List<Money_Transfer_Items> items) {
        ((Complaint_History_CardAdapter) itemListCard).UpdateList(items);
    }
}
