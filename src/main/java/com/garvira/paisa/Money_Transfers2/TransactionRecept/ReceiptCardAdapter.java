/*
 * RecyclerView adapter showing one receipt_items row per ReceiptItem, labeling id, bank reference
 * and amount and showing status as is. It keeps the list it was given, not a copy, so later
 * changes to that list appear only after its owner calls a notify method on this adapter.
 */
package com.garvira.paisa.Money_Transfers2.TransactionRecept;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvira.paisa.R;

import java.util.List;

public class ReceiptCardAdapter extends RecyclerView.Adapter<ReceiptCardAdapter.ViewHolder> {

    Context context;
    List<ReceiptItem> receiptItems;

    public ReceiptCardAdapter(Context context, List<ReceiptItem> receiptItems) {
        this.context = context;
        this.receiptItems = receiptItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; passing parent
        // still lets the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receipt_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReceiptItem item = receiptItems.get(position);
        holder.textview_receipt_id.setText("Id : " + item.getReceipt_id());
        holder.textview_bank_ref.setText("Bank ref : " + item.getReceipt_bank_ref());
        holder.textview_amount.setText("Amount : " + item.getReceipt_amount());
        holder.textview_status.setText(item.getReceipt_status());
    }

    @Override
    public int getItemCount() {
        return receiptItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview_receipt_id, textview_bank_ref, textview_amount, textview_status;

        /**
         * Looks up the four TextViews once per inflated row, so binding a recycled row only sets
         * text.
         */
        public ViewHolder(View view) {
            super(view);
            textview_receipt_id = (TextView) view.findViewById(R.id.textview_receipt_id);
            textview_bank_ref = (TextView) view.findViewById(R.id.textview_bank_ref);
            textview_amount = (TextView) view.findViewById(R.id.textview_amount);
            textview_status = (TextView) view.findViewById(R.id.textview_status);
        }
    }
}
