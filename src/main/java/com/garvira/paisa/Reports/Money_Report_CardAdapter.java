/*
 * Lists money-transfer report rows and lets the user book a complaint against one of them. Tapping
 * a row's complaint button opens a dialog and copies that row's id, description, account and debit
 * into adapter fields. Submit checks connectivity and a non-empty remark, then an AsyncTask POSTs
 * those fields with credentials from the "user" SharedPreferences to api/v1/book-complain. A
 * recognised status opens Review_Activity. The complaint fields, both dialogs and the credentials
 * are adapter-wide state shared between the click handlers and the task.
 */
package com.garvira.paisa.Reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.paisa.BaseURL.BaseURL;
import com.garvira.paisa.DetectConnection;
import com.garvira.paisa.R;
import com.garvira.paisa.Review_Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Money_Report_CardAdapter extends RecyclerView.Adapter<Money_Report_CardAdapter.ViewHolder> {

    List<Money_Transfer_Items> money_transfer_items;
    Context context;
    ProgressDialog dialog;
    /**
     * Credentials are filled in onCreateViewHolder, so they stay null until the first row is
     * created. The four complaint fields are overwritten on every complaint click, so only the
     * last tapped row is ever submitted.
     */
    String username, password, user_id, report_id, txnid, number, amount;
    /**
     * Holds the most recently shown complaint dialog; cancel and both recognised-status branches
     * dismiss this field.
     */
    AlertDialog alertDialog;

    public Money_Report_CardAdapter(Context context, List<Money_Transfer_Items> money_transfer_items){
        this.money_transfer_items = money_transfer_items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (null != money_transfer_items ? money_transfer_items.size() : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_transfer_reports_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Reread each time a holder is created; missing keys become empty strings, which are still
        // sent in the request.
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        user_id = preferences.getString("user_id", "");

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Money_Transfer_Items item = money_transfer_items.get(position);
        // "Sr" shows getTxnid, while the "Txnid" row and the submitted txnid both come from
        // getDescription.
        holder.textview_id.setText("Sr : " + item.getTxnid());
        holder.textview_date.setText("Date : " + item.getDate());
        holder.textview_product.setText("Product : " + item.getProduct());
        holder.textview_mobile.setText("Mobile : "+item.getMobile());
        holder.textview_name.setText("Name : " + item.getName());
        holder.textview_accountno.setText("Account no : " + item.getAccount());
        holder.textview_bankname.setText("Bank : " + item.getBank());
        holder.textView_ifsc.setText("IFSC : " + item.getIfsc());
        holder.textview_description.setText("Txnid : " + item.getDescription());
        holder.textview_charge.setText("Charge : " + item.getCharge());
        holder.textview_debit.setText("Debit : " + item.getDebit());
        holder.textview_remain_balance.setText("Available Balance : " + item.getBalance());
        holder.textview_status.setText(item.getStatus());

        holder.button_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the fields are set, but submit only reads them in a
                // later click on the main thread, after this handler has finished.
                mShowComplaintDialog();
                report_id = item.getId();
                txnid = item.getDescription();
                number = item.getAccount();
                amount = item.getDebit();
            }
        });

        // Rows are never reused, so each holder keeps the listener and item captured here.
        holder.setIsRecyclable(false);
    }

    public void UpdateList(List<Money_Transfer_Items> money_transfer_items) {
        this.money_transfer_items = money_transfer_items;
        notifyDataSetChanged();
    }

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

    /**
     * Builds a non-cancelable dialog from a custom layout, so back and outside touches do nothing
     * and only its own buttons close it. Submit does not close it directly: it stays open while
     * the request runs and is dismissed only when the server returns a recognised status.
     */
    protected void mShowComplaintDialog() {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.custome_alert_dialog_complaint, null);
        final EditText edittext_remark = (EditText) promptsView.findViewById(R.id.edittext_remark);
        Button button_submit = (Button) promptsView.findViewById(R.id.button_submit);
        Button button_cancel = (Button) promptsView.findViewById(R.id.button_cancel);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptsView);

        alertDialog = alertDialogBuilder.create();

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the remark, so offline users see only the
                // connection toast. The remark check is an exact equals(""), so a remark of only
                // spaces passes.
                if (DetectConnection.checkInternetConnection(context)) {
                    if (edittext_remark.getText().toString().equals("")) {
                        Toast.makeText(context, "Please enter remark", Toast.LENGTH_SHORT).show();
                    } else {
                        // The remark is read from the dialog at click time; the other four values
                        // come from the adapter fields set by the last complaint click.
                        mSubmitComplant(report_id, number, amount, txnid, edittext_remark.getText().toString());
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // show it
        alertDialog.show();
    }

    private void mSubmitComplant(final String report_id, final String number, final String amount, final String txnid, final String remark) {

        // A local AsyncTask: the progress dialog and the request run here, and the result is
        // handled back on the UI thread.
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is kept in the adapter field that onPostExecute dismisses.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... args) {
                try {
                    URL url = new URL(BaseURL.getInstance(context).BASEURL() + "api/v1/book-complain");
                    HttpURLConnection conn = urlConnection = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 40 seconds; a timeout is an IOException
                    // and ends in a null result.
                    conn.setReadTimeout(40000);
                    conn.setConnectTimeout(40000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    // Uri.Builder is used only to percent-encode the form pairs. getEncodedQuery
                    // returns them joined by & with no leading ?, e.g. a remark of "late refund"
                    // is sent as remark=late%20refund.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("username", username)
                            .appendQueryParameter("password", password)
                            .appendQueryParameter("report_id", report_id)
                            .appendQueryParameter("number", number)
                            .appendQueryParameter("amount", amount)
                            .appendQueryParameter("txnid", txnid)
                            .appendQueryParameter("remark", remark)
                            .appendQueryParameter("user_id", user_id);

                    String query = builder.build().getEncodedQuery();
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                    writer.write(query);
                    writer.flush();
                    // Sends the body and waits for the status. A non-200 reply is read from the
                    // error stream, so a JSON error body is still parsed below.
                    int responseCode = conn.getResponseCode();

                    InputStream inputStream;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = conn.getInputStream();
                    } else {
                        inputStream = conn.getErrorStream();
                    }
                    if (inputStream == null) {
                        return null;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer stringBuffer = new StringBuffer();

                    String inputLine = "";
                    // readLine drops line breaks and the lines are joined with no separator, which
                    // leaves a JSON body intact.
                    while ((inputLine = reader.readLine()) != null) {
                        stringBuffer.append(inputLine);
                    }
                    return stringBuffer.toString();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including the return above, so the connection is
                    // always released.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Reached only after a caught exception, which onPostExecute handles the same way
                // as an empty reply.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed first so the spinner closes whatever the outcome.
                dialog.dismiss();
                // Starting empty means a null result or a missing or unparsable status falls
                // through to the toast. If "status" parses but "message" is missing, the exception
                // leaves operator_ref empty while status keeps its value.
                String status = "";
                String operator_ref = "";
                Log.e("response", String.valueOf(result));
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        status = jsonObject.getString("status");
                        operator_ref = jsonObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Both recognised branches start Review_Activity with the same extras; only the
                // status value passed differs, e.g. "1" versus "0".
                if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(context, Review_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("status", status);
                    bundle.putString("operator_ref", operator_ref);
                    bundle.putString("activity","complaint");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    alertDialog.dismiss();
                } else if (status.equalsIgnoreCase("failure") || status.equalsIgnoreCase("0") || status.equalsIgnoreCase("fail") || status.equalsIgnoreCase("failed")) {
                    Intent intent = new Intent(context, Review_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("status", status);
                    bundle.putString("operator_ref", operator_ref);
                    bundle.putString("activity","complaint");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    alertDialog.dismiss();
                } else {
                    // Unrecognised statuses leave the complaint dialog open, so the user can edit
                    // the remark and submit again.
                    Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // No arguments are passed, and doInBackground does not read its args.
        new getJSONData().execute();
    }
}
