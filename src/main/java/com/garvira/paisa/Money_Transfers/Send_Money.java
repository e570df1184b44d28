/*
 * Confirms and sends a transfer to one beneficiary. The beneficiary arrives as a serialized
 * Beneficiary_Items under "DATA", the credentials come from the "user" preferences, and the sender
 * number is read from Saved_benificiary_Fragment.sender_id, so that field must still hold the
 * number the list was loaded for. Tapping send checks connectivity and a non-empty amount; the
 * Transfer task then issues one GET carrying all five values and, on a "success" status, opens
 * Receipt with the raw response and closes this screen.
 */
package com.garvira.paisa.Money_Transfers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvira.paisa.BaseURL.BaseURL;
import com.garvira.paisa.DetectConnection;
import com.garvira.paisa.Money_Transfers2.TransactionRecept.Receipt;
import com.garvira.paisa.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Send_Money extends AppCompatActivity {

    Beneficiary_Items beneficiary;
    TextView textview_beneficiary_name, textview_accountno, textview_bankname, textView_ifsc, textview_message;
    EditText edittext_amount;
    Button button_send;
    RelativeLayout rl_message;
    /**
     * Empty strings when nothing is stored, in which case the request is still sent with empty
     * values.
     */
    String username, password;
    /**
     * Created by each Transfer's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        // The launching intent must carry extras with a Beneficiary_Items under "DATA"; without
        // extras this line throws.
        beneficiary = (Beneficiary_Items) getIntent().getExtras().getSerializable("DATA");
        textview_beneficiary_name = (TextView) findViewById(R.id.textview_beneficiary_name);
        textview_accountno = (TextView) findViewById(R.id.textview_accountno);
        textview_bankname = (TextView) findViewById(R.id.textview_bankname);
        textView_ifsc = (TextView) findViewById(R.id.textView_ifsc);
        edittext_amount = (EditText) findViewById(R.id.edittext_amount);
        button_send = (Button) findViewById(R.id.button_send);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        textview_message = (TextView) findViewById(R.id.textview_message);

        textview_beneficiary_name.setText(beneficiary.getBeneficiry_name());
        textview_accountno.setText("Account no : " + beneficiary.getAccountno());
        textview_bankname.setText("Bank : " + beneficiary.getBank());
        textView_ifsc.setText("IFSC : " + beneficiary.getIfsc());

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DetectConnection.checkInternetConnection(Send_Money.this)) {
                    mShowMessage("No Internet Connection");
                } else if (edittext_amount.getText().toString().equals("")) {
                    mShowMessage("Please enter amount");
                } else {
                    new Transfer().execute(edittext_amount.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows message in the banner for 3000 ms, then hides it; used for local validation errors and
     * for the server's reply message alike.
     */
    protected void mShowMessage(String message) {
        textview_message.setText(message);
        rl_message.setVisibility(View.VISIBLE);
        rl_message.postDelayed(new Runnable() {
            public void run() {
                Animation aniSlide = AnimationUtils.loadAnimation(Send_Money.this, R.anim.animation_left);
                rl_message.setAnimation(aniSlide);
                rl_message.clearAnimation();
                rl_message.setVisibility(View.GONE);
            }
        }, 3000);
    }

    class Transfer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Send_Money.this);
            dialog.setMessage("Please wait...");
            dialog.show();
            // The user cannot dismiss the dialog, so it stays up until onPostExecute closes it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each value is URL-encoded separately before joining, e.g. an amount of "100"
                // ends the URL with &amount=100; any failure, such as a null sender_id, is logged
                // and becomes an empty string.
                return BaseURL.getInstance(Send_Money.this).get("api/v2/transaction?username=" + URLEncoder.encode(username, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8") + "&senderid=" + URLEncoder.encode(Saved_benificiary_Fragment.sender_id, "UTF-8")
                        + "&beneficiary_id=" + URLEncoder.encode(beneficiary.getRecepient_id(), "UTF-8") + "&amount=" + URLEncoder.encode(params[0], "UTF-8"));
            } catch (Exception e) {
                Log.e("transaction", String.valueOf(e));
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Defaults cover an empty, unparsable or status-less body: status stays empty so the
            // failure branch runs with the generic text, and a body without "message" keeps that
            // text through optString.
            String status = "", message = "Something went wrong please try again";
            try {
                JSONObject object = new JSONObject(result);
                status = object.getString("status");
                message = object.optString("message", message);
            } catch (Exception e) {
                Log.e("transaction", String.valueOf(e));
            }
            // Case-insensitive, so "SUCCESS" also opens the receipt; the unparsed result is passed
            // on for Receipt to read, and finish() keeps Back from returning to this form.
            if (status.equalsIgnoreCase("success")) {
                Intent intent = new Intent(Send_Money.this, Receipt.class);
                intent.putExtra("activity", "transaction");
                intent.putExtra("data", result);
                startActivity(intent);
                finish();
            } else {
                mShowMessage(message);
            }
        }
    }
}
