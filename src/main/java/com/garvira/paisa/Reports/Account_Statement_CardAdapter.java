/*
 * Reuses the complaint-history row for account statement entries: the parent binds first, then
 * this override relabels fields and toggles visibility so the mobile, commission and balance rows
 * show and the description row hides.
 */
package com.garvira.paisa.Reports;

import android.content.Context;
import android.view.View;

import java.util.List;

public class Account_Statement_CardAdapter extends Complaint_History_CardAdapter {

    public Account_Statement_CardAdapter(Context context, List<Money_Transfer_Items> money_transfer_items) {
        super(context, money_transfer_items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Calling super first matters: whatever the parent set on the same views is overwritten
        // below, while views left alone here keep the parent's values.
        super.onBindViewHolder(holder, position);
        final Money_Transfer_Items items = money_transfer_items.get(position);
        holder.textview_id.setText("Txnid : " + items.getTxnid());
        holder.textview_product.setText("Provider : " + items.getProduct());
        holder.textview_mobile.setVisibility(View.VISIBLE);
        holder.textview_mobile.setText("Number : " + items.getMobile());
        holder.textview_description.setVisibility(View.GONE);
        holder.textview_charge.setVisibility(View.VISIBLE);
        holder.textview_charge.setText("Commission : " + items.getCharge());
        holder.textview_debit.setText("Amount : " + items.getDebit());
        holder.textview_remain_balance.setVisibility(View.VISIBLE);
        holder.textview_remain_balance.setText("Balance : " + items.getBalance());
    }
}
