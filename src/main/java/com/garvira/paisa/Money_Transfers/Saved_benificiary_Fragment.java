/*
 * Shows the beneficiaries saved for the sender number in the static sender_id, fetched from
 * api/v2/beneficiary_list each time the view is created. onCreateView attaches an adapter over
 * beneficiary_items at once and starts GetBeneficiaries; the task later appends to that same list
 * and notifies the adapter, so both must share this one list instance.
 */
package com.garvira.paisa.Money_Transfers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvira.paisa.BaseURL.BaseURL;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Saved_benificiary_Fragment extends Fragment {

    /**
     * Set by Money_Transfer before this fragment is created and read again by Send_Money; being
     * static, it holds only the most recent sender.
     */
    public static String sender_id;

    RecyclerView recyclerview_beneficiary;
    List<Beneficiary_Items> beneficiary_items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerview_beneficiary = new RecyclerView(getActivity());
        recyclerview_beneficiary.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_beneficiary.setAdapter(new Beneficiry_CardAdapter(getActivity(), beneficiary_items));

        new GetBeneficiaries().execute();
        return recyclerview_beneficiary;
    }

    class GetBeneficiaries extends AsyncTask<String, String, List<Beneficiary_Items>> {

        @Override
        protected List<Beneficiary_Items> doInBackground(String... params) {
            List<Beneficiary_Items> items = new ArrayList<>();
            try {
                // sender_id is URL-encoded so the query stays well formed; any network, encoding
                // or JSON failure, including a missing key on one entry, ends the loop and returns
                // the entries parsed before it.
                JSONArray array = new JSONArray(BaseURL.getInstance(getActivity()).get("api/v2/beneficiary_list?senderid=" + URLEncoder.encode(sender_id, "UTF-8")));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Beneficiary_Items item = new Beneficiary_Items();
                    item.setRecepient_id(object.getString("recepient_id"));
                    item.setBeneficiry_name(object.getString("name"));
                    item.setAccountno(object.getString("account"));
                    item.setBank(object.getString("bank"));
                    item.setIfsc(object.getString("ifsc"));
                    item.setStatus(object.getString("status"));
                    items.add(item);
                }
            } catch (Exception e) {
                Log.e("beneficiary list", String.valueOf(e));
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<Beneficiary_Items> items) {
            // Runs on the main thread, where changing the adapter's list is allowed; new entries
            // are appended to whatever the list already holds.
            beneficiary_items.addAll(items);
            recyclerview_beneficiary.getAdapter().notifyDataSetChanged();
        }
    }
}
