/*
 * Bottom sheet listing the operators of one type, loaded from api/v1/operators. The caller must
 * supply "activity" and "type" arguments: the type is appended to the request path, and the
 * activity name and this instance are published through static fields that other classes can read
 * while the sheet is open. The list handed to OperatorsCardAdapter is filled later by GetOperators
 * on the main thread.
 */
package com.garvira.paisa.Operators;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvira.paisa.BaseURL.BaseURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomSheet3DialogFragment extends BottomSheetDialogFragment {

    public static String activity_name;
    /**
     * Overwritten each time a sheet's view is created, so it refers to the most recently created
     * sheet.
     */
    public static BottomSheet3DialogFragment dialogFragment;

    RecyclerView recyclerview_operators;
    List<Operators_Items> operators_items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity_name = getArguments().getString("activity");
        dialogFragment = this;

        recyclerview_operators = new RecyclerView(getActivity());
        recyclerview_operators.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_operators.setAdapter(new OperatorsCardAdapter(getActivity(), operators_items));

        // For example, type "2" requests api/v1/operators?type=2.
        new GetOperators().execute("api/v1/operators?type=" + getArguments().getString("type"));
        return recyclerview_operators;
    }

    class GetOperators extends AsyncTask<String, String, List<Operators_Items>> {

        @Override
        protected List<Operators_Items> doInBackground(String... params) {
            List<Operators_Items> items = new ArrayList<>();
            // A failure anywhere keeps the operators parsed so far and drops the rest; an
            // unreachable server yields an empty list and an empty sheet.
            try {
                JSONArray array = new JSONArray(BaseURL.getInstance(getActivity()).get(params[0]));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Operators_Items item = new Operators_Items();
                    item.setOperator_id(object.getString("operator_id"));
                    item.setOperator_name(object.getString("operator_name"));
                    items.add(item);
                }
            } catch (Exception e) {
                Log.e("operators", String.valueOf(e));
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<Operators_Items> items) {
            operators_items.addAll(items);
            recyclerview_operators.getAdapter().notifyDataSetChanged();
        }
    }
}
