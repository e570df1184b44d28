/*
 * Binds a list of Operators_Items to operator rows and sends a tapped row back to the screen that
 * opened the picker. Each row shows the operator name and, in a badge, its first letter
 * upper-cased, with the icon view hidden. On click, the static
 * BottomSheet3DialogFragment.activity_name decides which activity class the stored context is cast
 * to before its GetData receives the operator id and name. The context given to the constructor
 * must therefore be an instance of the activity matching that string.
 */
package com.garvira.paisa.Operators;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvira.paisa.DTH_recharges;
import com.garvira.paisa.Datacard__Recharge;
import com.garvira.paisa.Electricity;
import com.garvira.paisa.Gas;
import com.garvira.paisa.Mobile_Recharge;
import com.garvira.paisa.Postpaid;
import com.garvira.paisa.R;
import com.garvira.paisa.Telephone;
import com.garvira.paisa.Water;

import java.util.List;

public class OperatorsCardAdapter extends RecyclerView.Adapter<OperatorsCardAdapter.ViewHolder> {

    /**
     * The context is kept for click dispatch, where it is cast to a concrete recharge or bill
     * activity.
     */
    Context context;
    List<Operators_Items> operators_items;

    public OperatorsCardAdapter(Context context, List<Operators_Items> operators_items) {
        this.context = context;
        this.operators_items = operators_items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.operator_items, viewGroup, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Operators_Items items = operators_items.get(position);

        holder.textview_operator.setText(items.getOperator_name());
        // Badge and icon visibility are set on every bind so a recycled holder always shows the
        // badge and never the icon.
        holder.textview_capital_latter_operator.setVisibility(View.VISIBLE);
        // The first character is upper-cased for the badge, so "airtel" shows "A".
        holder.textview_capital_latter_operator.setText(items.getOperator_name().substring(0, 1).toUpperCase());
        holder.imageview_operator_icon.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        return operators_items == null ? 0 : operators_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview_operator_icon;
        TextView textview_operator;
        TextView textview_capital_latter_operator;

        ViewHolder(final View itemView) {
            super(itemView);

            imageview_operator_icon = (ImageView)itemView.findViewById(R.id.imageview_operator_icon);
            textview_operator = (TextView) itemView.findViewById(R.id.textview_operator);
            textview_capital_latter_operator = (TextView) itemView.findViewById(R.id.textview_capital_latter_operator);

            // The listener is set once per holder, and getAdapterPosition is read at click time so
            // it refers to the row currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Operators_Items data = operators_items.get(getAdapterPosition());

                    // The string picks the cast; for example "dth" casts the context to
                    // DTH_recharges. If no branch matches, the tap does nothing.
                    if ((BottomSheet3DialogFragment.activity_name).equals("mobile")){
                        ((Mobile_Recharge)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("electricity")){
                        ((Electricity)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("dth")){
                        ((DTH_recharges)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("datacard")){
                        ((Datacard__Recharge)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("postpaid")){
                        ((Postpaid)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("telephone")){
                        ((Telephone)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("gas")){
                        ((Gas)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }else if ((BottomSheet3DialogFragment.activity_name).equals("water")){
                        ((Water)context).GetData(data.getOperator_id(),data.getOperator_name() );
                    }

                }
            });
        }
    }

}
