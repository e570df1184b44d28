/*
 * Shows saved beneficiaries in a RecyclerView and runs a two-step deletion confirmed by OTP. A
 * delete click calls Delete_Beneficiary with an empty OTP, which requests the OTP from the server.
 * A "TXN" reply opens the OTP dialog from mShowDialogBox, and its submit button calls
 * Delete_Beneficiary again with the typed OTP. A "TXN" reply to that call removes the row through
 * removeAt. The recipient id, row position and dialogs live in adapter fields shared by these
 * calls, so a later delete click overwrites them. The transfer button opens Send_Money with the
 * row's item.
 */
package com.garvira.paisa.Money_Transfers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Beneficiry_CardAdapter extends RecyclerView.Adapter<Beneficiry_CardAdapter.ViewHolder> {

    private Context context;

    /**
     * Kept by reference, so removeAt changes the caller's list as well as the display.
     */
    List<Beneficiary_Items> beneficiary_items;

    /**
     * Rebound to the views of each new OTP dialog that mShowDialogBox inflates.
     */
    Button button_submit,button_cancel;

    EditText edittext_otp;

    TextView textview_resend_otp;

    /**
     * message is reset to "" before parsing, so a reply without a readable statuscode matches
     * neither "TXN" branch.
     */
    String myJSON,message;

    AlertDialog alertDialog;

    /**
     * Set on each delete click and reused by the dialog's resend and submit buttons.
     */
    String recepient_id;

    private int removeposition;

    /**
     * A new progress dialog is created in each onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog dialog;

    //    Constructor
    public Beneficiry_CardAdapter(Context c, List<Beneficiary_Items> items) {
        context = c;
        beneficiary_items = items;
    }

    /**
     * Caches the views of one saved_beneficiary_items row so binding does not search for them
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_beneficiary_name,textView_acountno,textView_bankname,
                textView_ifsc,textView_recepient_id;
        Button button_transfer,button_activate,button_delete;
        public ViewHolder(View view) {
            super(view);
            textView_beneficiary_name=view.findViewById(R.id.textview_beneficiary_name);
            textView_acountno=view.findViewById(R.id.textview_acountno);
            textView_bankname=view.findViewById(R.id.textview_bankname);
            textView_ifsc=view.findViewById(R.id.textView_ifsc);
            textView_recepient_id=view.findViewById(R.id.textView_recepient_id);

            button_transfer=view.findViewById(R.id.button_transfer);
            button_activate=view.findViewById(R.id.button_activate);
            button_delete=view.findViewById(R.id.button_delete);
        }
    }


    @Override
    public Beneficiry_CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_beneficiary_items, parent, false);

        return new Beneficiry_CardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Beneficiary_Items items = beneficiary_items.get(position);
        holder.textView_beneficiary_name.setText(items.getBeneficiry_name());

        holder.textView_acountno.setText(items.getAccountno());
        holder.textView_bankname.setText(items.getBank());
        holder.textView_ifsc.setText(items.getIfsc());
        holder.textView_recepient_id.setText(items.getRecepient_id());

        holder.button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields below are set after the request starts, but onPostExecute runs on the
                // main thread only after this click handler returns, so they are ready when it
                // reads them.
                Delete_Beneficiary("",items.getRecepient_id());
                recepient_id=items.getRecepient_id();
                // remember which row to remove once the deletion is confirmed
                removeposition=position;
            }
        });

        // Status "1" hides the activate button, and INVISIBLE still keeps its space in the row;
        // any other status, such as "0", shows it.
        if (items.getStatus().equals("1")){
            holder.button_activate.setVisibility(View.INVISIBLE);
        } else {
            holder.button_activate.setVisibility(View.VISIBLE);
        }

        holder.button_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(context, Send_Money.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts only Serializable values, so Beneficiary_Items must
                // implement it; Send_Money reads the item under "DATA".
                bundle.putSerializable("DATA", beneficiary_items.get(position));
                n.putExtras(bundle);
                // Needed because context may not be an Activity, and starting an activity from
                // another context requires a new task.
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(n);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiary_items.size();
    }

    // An empty otp requests the deletion OTP; otherwise it carries the OTP to confirm the deletion
    protected void Delete_Beneficiary(final String otp,final String beneficient_id) {
        // Captures otp and beneficient_id. doInBackground runs on a worker thread, while
        // onPreExecute and onPostExecute run on the UI thread.
        class Delete extends AsyncTask<String, String, String> {
            HttpURLConnection httpURLConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait...");
                dialog.show();
                // Non-cancelable, so the user cannot close the progress dialog while the request
                // is running.
                dialog.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON=result;
                Log.e("MY JSON",myJSON);
                super.onPostExecute(myJSON);
                // hide progress dialog
                dialog.dismiss();
                message = "";
                try {
                    JSONObject jsonObject = new JSONObject(myJSON);

                    // Only statuscode is read. A missing key or a non-JSON body throws
                    // JSONException, which leaves message empty.
                    message = jsonObject.getString("statuscode");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A "TXN" status code answers an OTP request by opening the OTP dialog. A non-empty
                // argument means this was the confirm call, where "TXN" means the beneficiary is
                // deleted, so the row saved in removeposition is dropped.
                if ("TXN".equalsIgnoreCase(message) && otp.equals("")){
                    mShowDialogBox();
                }

                if ("TXN".equalsIgnoreCase(message) && !otp.equals("")){
                    removeAt(removeposition);
                    Toast.makeText(context, "Beneficiary successfuly deleted", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();

                }

            }

            @Override
            protected String doInBackground(String... params) {
                StringBuilder sb = new StringBuilder();
                try {
                    URL url ;

                    // Empty otp calls delete_beneficiary to request an OTP; otherwise
                    // bene_confirm_delete is called with the URL-encoded OTP, for example
                    // "&otp=1234". Both calls take the sender from a static field of
                    // Saved_benificiary_Fragment.
                    if (otp.equals("")){
                        url = new URL(BaseURL.getInstance(context).BASEURL() + "api/v2/delete_beneficiary?beneficiary_id=" + beneficient_id +"&senderid=" + Saved_benificiary_Fragment.sender_id);
                    }
                    else {
                        url = new URL(BaseURL.getInstance(context).BASEURL() + "api/v2/bene_confirm_delete?beneficiary_id=" + beneficient_id +"&senderid="+ Saved_benificiary_Fragment.sender_id +"&otp="+URLEncoder.encode(otp, "UTF-8"));
                    }



                    Log.e("sending response",url.toString());
                    //Connect

                    httpURLConnection = (HttpURLConnection) url.openConnection();

                    // HttpURLConnection throws here for error statuses, and the catch then returns
                    // whatever was read, which is empty if nothing arrived.
                    BufferedInputStream in = new BufferedInputStream(httpURLConnection.getInputStream());

                    //Read
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));

                    String line;
                    // Lines are joined without separators, which keeps the JSON valid because its
                    // structure does not rely on newlines.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpURLConnection.disconnect();
                }
                return sb.toString();
            }

        }
        // No parameters are passed; the task works only from the captured otp and id.
        new Delete().execute();

    }

    /**
     * Removes the item and animates its removal. Rows from that position onward are then rebound,
     * so their click listeners capture their new indices. Deleting row 2 of 5, for example, moves
     * the old row 3 to index 2.
     */
    public void removeAt(int position) {
        beneficiary_items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, beneficiary_items.size());
    }

    protected void mShowDialogBox(){

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root is used because the dialog, not a parent view, holds this layout.
        final View mView = layoutInflater.inflate(R.layout.custome_alert_for_otp, null);

        button_submit = mView.findViewById(R.id.button_submit);
        button_cancel = mView.findViewById(R.id.button_cancel);
        edittext_otp = mView.findViewById(R.id.edittext_otp);
        textview_resend_otp = mView.findViewById(R.id.textview_resend_otp);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Not cancelable, so only cancel, submit or resend closes the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(mView);

        alertDialog = alertDialogBuilder.create();

        // Resend closes this dialog and repeats the OTP request, and a "TXN" reply opens a fresh
        // dialog.
        textview_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DetectConnection.checkInternetConnection(context)) {
                    alertDialog.dismiss();
                    Delete_Beneficiary("",recepient_id);
                }else{
                    Toast.makeText(context, "No Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DetectConnection.checkInternetConnection(context)) {
                    // An empty entry is rejected here, because Delete_Beneficiary treats an empty
                    // otp as a request for a new OTP, not as a confirmation.
                    if (edittext_otp.getText().toString().equals("")){
                        Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Delete_Beneficiary(edittext_otp.getText().toString(),recepient_id);
                        // The dialog closes as soon as the confirm request starts, and the result
                        // appears only as a toast and the removal of the row.
                        alertDialog.dismiss();
                    }

                }else{
                    Toast.makeText(context, "No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });





        alertDialog.show();

    }
}
