/*
 * Renders complaint-history entries in the card layout used for money-transfer reports, putting
 * Money_Transfer_Items fields under different labels. The transaction id is shown as a token
 * number, the product as a report id, the charge as the message and the balance as the reply. The
 * banking rows and the complaint button are hidden. UpdateList swaps in a new list and redraws
 * every row.
 */
package com.garvira.paisa.Reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvira.paisa.R;

import java.util.List;

public class Complaint_History_CardAdapter extends RecyclerView.Adapter<Complaint_History_CardAdapter.ViewHolder> {

    List<Money_Transfer_Items> money_transfer_items;
    Context context;

    public Complaint_History_CardAdapter(Context context, List<Money_Transfer_Items> money_transfer_items) {
        this.money_transfer_items = money_transfer_items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException, so the adapter can be
        // attached before any data has been loaded.
        return (null != money_transfer_items ? money_transfer_items.size() : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_reports_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Money_Transfer_Items items = money_transfer_items.get(position);
        // The report item's fields are reused here with complaint labels: getCharge becomes the
        // message and getBalance becomes the reply.
        holder.textview_id.setText("Token no : " + items.getTxnid());
        holder.textview_date.setText("Date : " + items.getDate());
        holder.textview_product.setText("Report Id : " + items.getProduct());
        // Mobile, name, account, bank, IFSC, charge and balance rows are hidden so the shared
        // layout shows only the complaint fields.
        holder.textview_mobile.setVisibility(View.GONE);
        holder.textview_name.setVisibility(View.GONE);
        holder.textview_accountno.setVisibility(View.GONE);
        holder.textview_bankname.setVisibility(View.GONE);
        holder.textView_ifsc.setVisibility(View.GONE);
        holder.textview_description.setText("Message : " + items.getCharge());
        holder.textview_charge.setVisibility(View.GONE);
        holder.textview_debit.setText("Reply : " + items.getBalance());
        holder.textview_remain_balance.setVisibility(View.GONE);
        holder.textview_status.setText(items.getStatus());
        holder.button_complaint.setVisibility(View.GONE);

        // Marking the holder non-recyclable makes RecyclerView inflate fresh rows as the user
        // scrolls rather than rebinding these, at the cost of one inflation per row.
        holder.setIsRecyclable(false);
    }

    /**
     * Keeps the caller's list reference rather than a copy; notifyDataSetChanged rebinds every
     * visible row.
     */
    public void UpdateList(List<Money_Transfer_Items> money_transfer_items) {
        this.money_transfer_items = money_transfer_items;
        notifyDataSetChanged();
    }

    /**
     * Caches the view lookups once per inflated row; every id must exist in
     * money_transfer_reports_item, or findViewById returns null and binding throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview_id, textview_date, textview_product, textview_mobile, textview_name, textview_accountno,
                textview_bankname, textView_ifsc, textview_description, textview_charge, textview_debit, textview_remain_balance, textview_status;

        Button button_complaint;

        public ViewHolder(View view) {
            super(view);

            textview_id = (TextView) view.findViewById(R.id.textview_id);
            textview_date = (TextView) view.findViewById(R.id.textview_date);
            textview_product = (TextView) view.findViewById(R.id.textview_product);
            textview_mobile = (TextView) view.findViewById(R.id.textview_mobile);
            textview_name = (TextView) view.findViewById(R.id.textview_name);
            textview_accountno = (TextView) view.findViewById(R.id.textview_accountno);
            textview_bankname = (TextView) view.findViewById(R.id.textview_bankname);
            textView_ifsc = (TextView) view.findViewById(R.id.textView_ifsc);
            textview_description = (TextView) view.findViewById(R.id.textview_description);
            textview_charge = (TextView) view.findViewById(R.id.textview_charge);
            textview_debit = (TextView) view.findViewById(R.id.textview_debit);
            textview_remain_balance = (TextView) view.findViewById(R.id.textview_remain_balance);
            textview_status = (TextView) view.findViewById(R.id.textview_status);
            button_complaint = (Button) view.findViewById(R.id.button_complaint);
        }
    }
}
