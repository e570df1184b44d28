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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomSheet3DialogFragment extends BottomSheetDialogFragment {

    public static String activity_name;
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

        new GetOperators().execute(BaseURL.getInstance(getActivity()).BASEURL() + "api/v1/operators?type=" + getArguments().getString("type"));
        return recyclerview_operators;
    }

    class GetOperators extends AsyncTask<String, String, List<Operators_Items>> {

        @Override
        protected List<Operators_Items> doInBackground(String... params) {
            List<Operators_Items> items = new ArrayList<>();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                JSONArray array = new JSONArray(result.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Operators_Items item = new Operators_Items();
                    item.setOperator_id(object.getString("operator_id"));
                    item.setOperator_name(object.getString("operator_name"));
                    items.add(item);
                }
            } catch (Exception e) {
                Log.e("operators", String.valueOf(e));
            } finally {
                if (connection != null)
                    connection.disconnect();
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
