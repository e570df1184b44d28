/*
 * Runs an electricity bill payment screen: it checks the consumer number, operator and amount,
 * confirms the payment with the user, sends it to the recharge API and then opens Review_Activity
 * with the result. Credentials are read from the "user" preferences in onCreate, and the operator
 * code arrives later through GetData from BottomSheet3DialogFragment. Payment goes button_paynow,
 * then mShowDialog, then getData, then Showdata, and fields carry the values between those steps.
 * A separate button_verify path, through mVerify, fetches the due amount and copies it into the
 * amount field before payment. Both network tasks write the shared dialog and myJSON fields.
 */
package com.garvira.paisa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.paisa.BaseURL.BaseURL;
import com.garvira.paisa.Operators.BottomSheet3DialogFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Electricity extends AppCompatActivity {
    Button button_paynow,button_verify;
    TextView textview_operator;
    TextView edittext_10_digit_mobileno;
    LinearLayout ll_operator;
    /**
     * Filled once in onCreate from the "user" preferences, each defaulting to an empty string when
     * absent; only username and password are sent by the requests here.
     */
    String username, password,balance,token;
    /**
     * Raw response body of the last finished request, written by both getData and mVerify in
     * onPostExecute; Showdata parses whatever was stored last.
     */
    String myJSON;
    /**
     * Operator code received through GetData; stays null until an operator is picked, and is the
     * company value sent by both the payment and the verify requests.
     */
    String provider;
    /**
     * number and amount are copied from the inputs just before the confirm dialog opens, so
     * getData sends those values even if the fields are edited while the dialog is up.
     */
    String number,amount,operator_code;
    /**
     * One progress dialog field shared by both network tasks; each task's onPreExecute replaces it
     * and its onPostExecute dismisses whichever one the field holds then.
     */
    ProgressDialog dialog;
    RelativeLayout rl_message;
    TextView textview_message,edittext_amount;
    /**
     * Holds the bill-details dialog from mVerify so that its OK button listener can dismiss it.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The datacard recharge layout is reused here, so the view ids below carry datacard names
        // while they hold the electricity consumer number and bill amount.
        setContentView(R.layout.datacard_recharge_fragment);
        button_paynow = (Button) findViewById(R.id.button_pay_now_datacard);
        // Cast to TextView rather than EditText, since only getText is needed for the checks
        // below.
        edittext_10_digit_mobileno = (TextView) findViewById(R.id.editText_datacard_recharge_valide_number);
        edittext_amount=(EditText)findViewById(R.id.editText_datacard_recharge_amount);
        rl_message=(RelativeLayout)findViewById(R.id.rl_message);
        textview_message=(TextView)findViewById(R.id.textview_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Private preferences file "user"; missing keys give empty strings rather than null, so
        // later encode calls send empty values instead of the text "null".
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        balance = preferences.getString("balance", "");
        token = preferences.getString("token", "");

        ll_operator = (LinearLayout) findViewById(R.id.ll_operator);
        textview_operator= (TextView)findViewById(R.id.textview_operator);
        // Tapping the operator row opens the operator picker with type "5" and activity
        // "electricity" in its arguments; the chosen operator comes back through GetData.
        ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialogFragment bottomSheetDialogFragment = new BottomSheet3DialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "5");
                bundle.putString("activity", "electricity");
                bottomSheetDialogFragment.setArguments(bundle);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });

        button_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failing one is shown: empty
                // number, fewer than 10 characters, operator label still "Select Operator", empty
                // amount, then amount below 10. Only when all pass are number and amount captured.
                if (DetectConnection.checkInternetConnection(Electricity.this)) {
                    if(edittext_10_digit_mobileno.getText().toString().equals("")){
                        textview_message.setText("Please enter mobileno");
                        rl_message.setVisibility(View.VISIBLE);
                        // The banner is set GONE after 3000 ms; each error branch and the offline
                        // branch repeat this same runnable.
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                                rl_message.setAnimation(slide_left);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }else if (edittext_10_digit_mobileno.getText().toString().length() < 10) {
                        textview_message.setText("Please enter valid number");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                                rl_message.setAnimation(slide_left);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);

                    } else if (textview_operator.getText().toString().equals("Select Operator")) {
                        textview_message.setText("Please select operator");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                                rl_message.setAnimation(slide_left);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }else if(edittext_amount.getText().toString().equals("")){
                        textview_message.setText("Please enter amount");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                                rl_message.setAnimation(slide_left);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);

                    }else if(Double.parseDouble(edittext_amount.getText().toString())<10){
                        textview_message.setText("Please enter amount greater than Rs. 10");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                                rl_message.setAnimation(slide_left);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    } else {
                        // Captured into fields here and read later by the confirm button in
                        // mShowDialog when it calls getData.
                        number = edittext_10_digit_mobileno.getText().toString();
                        amount=edittext_amount.getText().toString();
                        // The message joins amount, operator label and number, for example "You
                        // want to Bill Pay of Rs. 250 of <operator> Number <number>".
                        mShowDialog("You want to Bill Pay of Rs. " + amount + " of " + textview_operator.getText().toString() + " Number " + number);
                    }
                } else {
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation slide_left= AnimationUtils.loadAnimation(Electricity.this,R.anim.animation_left);
                            rl_message.setAnimation(slide_left);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    },3000);
                }
            }
        });



        // The verify button is hidden in the shared layout by default and made visible only on
        // this screen.
        button_verify=(Button)findViewById(R.id.button_verify);
        button_verify.setVisibility(View.VISIBLE);
        button_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetectConnection.checkInternetConnection(Electricity.this)) {
                    // Verification needs only a non-empty number and a chosen operator; it applies
                    // no length or amount checks and reports problems with toasts rather than the
                    // banner.
                    if (edittext_10_digit_mobileno.getText().toString().equals("")) {
                        Toast.makeText(Electricity.this, "Please enter number", Toast.LENGTH_SHORT).show();
                    } else if (textview_operator.getText().toString().equals("Select Operator")) {
                        Toast.makeText(Electricity.this, "Please select operator", Toast.LENGTH_SHORT).show();
                    } else {
                        number = edittext_10_digit_mobileno.getText().toString();
                        // The request inside mVerify builds its company value from the provider
                        // field set by GetData.
                        mVerify(username, password, operator_code, number);
                    }
                } else {
                    Toast.makeText(Electricity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item) {
        // The action bar Up arrow, enabled in onCreate, closes this activity; other items go to
        // the default handling.
        switch (menu_item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menu_item);
    }

    /**
     * String.valueOf turns a null argument into the text "null" before UTF-8 URL encoding, so a
     * null value never makes this call fail.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Starts one background payment request; callers reach it only from the confirm button in
     * mShowDialog, after the checks in onCreate have passed.
     */
    private void getData(final String username, final String password, final String number, final String provider, final String  amount) {
        class getJSONData extends AsyncTask<String, String, String> {

            /**
             * Runs on the UI thread before doInBackground; the non-cancelable progress dialog
             * blocks further taps until onPostExecute dismisses it.
             */
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(Electricity.this);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }

            /**
             * Kept as a field of the task so the finally block can disconnect the same connection
             * that the try block opened.
             */
            HttpURLConnection urlConnection;

            @Override
            protected String doInBackground(String... args) {
                StringBuilder result = new StringBuilder();
                try {
                    // All values, including username and password, travel as URL-encoded query
                    // parameters on a GET to api/v1/recharge under the base URL from BaseURL.
                    URL url = new URL(BaseURL.getInstance(getApplicationContext()).BASEURL()+"api/v1/recharge?username=" + encode(username) + "&password=" + encode(password) + "&amount=" + encode(amount) + "&number=" + encode(number) + "&company=" + encode(provider));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are joined with no separator, so a pretty-printed JSON body still
                    // parses as one string.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }
                // On any exception the trace is printed and whatever was read so far is returned,
                // often an empty string, which Showdata then treats as an unknown status.
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread: dismisses the progress dialog, stores the body in myJSON
                // for Showdata and logs it under the tag "data".
                dialog.dismiss();
                myJSON = result;
                Log.e("data",myJSON);
                Showdata();
            }
        }
        new getJSONData().execute();

    }

    /**
     * this method opens the review screen for the recharge result, or shows an error message
     */
    protected void Showdata() {

        // Both values start empty, so if parsing fails or a key is missing the status stays "" and
        // the unknown-status banner is shown instead of Review_Activity.
        JSONObject jsonObj;
        String status = "";
        String operator_ref = "";

        try {
            jsonObj = new JSONObject(myJSON);
            // getString throws when the key is absent; a body without "message" still keeps the
            // status read just before.
            status = jsonObj.getString("status");
            operator_ref = jsonObj.getString("message");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Status matching ignores case. Success passes only status and activity, while failure and
        // pending also pass the server message as operator_ref; each opens Review_Activity and
        // finishes this screen.
        if (status.equalsIgnoreCase("success")) {
            Intent intent = new Intent(Electricity.this, Review_Activity.class);
            Bundle a = new Bundle();
            a.putString("status", status);
           a.putString("activity", "electricity");
            intent.putExtras(a);
            startActivity(intent);
            finish();
        } else if (status.equalsIgnoreCase("failure")) {
            Intent intent = new Intent(Electricity.this, Review_Activity.class);
            Bundle a = new Bundle();
            a.putString("status", status);
            a.putString("operator_ref", operator_ref);
            a.putString("activity", "electricity");
            intent.putExtras(a);
            startActivity(intent);
            finish();
        } else if (status.equalsIgnoreCase("pending")) {
            Intent intent = new Intent(Electricity.this, Review_Activity.class);
            Bundle a = new Bundle();
            a.putString("status", status);
            a.putString("operator_ref", operator_ref);
            a.putString("activity", "electricity");
            intent.putExtras(a);
            startActivity(intent);
            finish();

        } else {
            // Any other status, including an empty one, keeps the user on this screen and shows
            // the banner for 3000 ms without retrying.
            rl_message.setVisibility(View.VISIBLE);
            textview_message.setText("Status unknown, check the account statement before trying again");
            rl_message.postDelayed(new Runnable() {
                public void run() {
                    Animation slide_left = AnimationUtils.loadAnimation(Electricity.this, R.anim.animation_left);
                    rl_message.setAnimation(slide_left);
                    rl_message.clearAnimation();
                    rl_message.setVisibility(View.GONE);
                }
            }, 3000);

        }
    }

    /**
     * this method stores the selected provider and updates the operator name
     *
     */

    public void GetData(String provider, String name) {
        // Entry point for the chosen operator: the display name goes into the label, which the pay
        // and verify checks compare against "Select Operator", and the code goes into provider.
        textview_operator.setText(name);
        // Reaches the sheet through its static dialogFragment field, so that field must point at
        // the open sheet when this is called.
        BottomSheet3DialogFragment.dialogFragment.dismiss();
        this.provider=provider;
    }

    /**
     * this method is used to show confirm recharge dialog
     */
    protected void mShowDialog(String string) {
        // Builds a non-cancelable confirmation dialog from a custom layout; the payment is sent
        // only from its confirm button, and cancel just closes it.
        final View dialogView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custome_dialog_confirm_recharge, null);
        // This local TextView lives inside the dialog layout and hides the activity's banner field
        // of the same name within this method.
        TextView textview_message = (TextView) dialogView.findViewById(R.id.textview_message);
        Button button_confirm = (Button) dialogView.findViewById(R.id.button_confirm);
        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        textview_message.setText(string);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Electricity.this);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        final AlertDialog alertDialog1 = alertDialog.create();
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at confirm time; when offline a toast is shown and
                // the dialog stays open so the user can retry.
                if (DetectConnection.checkInternetConnection(Electricity.this)) {
                    // Passes the fields captured by the pay button, not values read from the
                    // inputs now.
                    getData(username, password, number, provider, amount);
                    alertDialog1.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });
        alertDialog1.show();
    }


    /**
     * this method is used to verify bill details of user
     */
    private void mVerify(final String username, final String password, final String operator_code, final String number) {

        // Same task pattern as in getData, but its response is handled right here in onPostExecute
        // instead of through Showdata.
        class getJSONData extends AsyncTask<String, String, String> {

            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(Electricity.this);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }

            HttpURLConnection urlConnection;

            @Override
            protected String doInBackground(String... args) {
                StringBuilder result = new StringBuilder();
                try {
                    // Sends only company and number to api/v1/check-electricity-bill; the company
                    // comes from the provider field, and no credentials go with this request.
                    URL url = new URL(BaseURL.getInstance(getApplicationContext()).BASEURL()+"api/v1/check-electricity-bill?company=" + encode(provider) + "&number=" + encode(number));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is disconnected whether reading succeeded or not.
                    urlConnection.disconnect();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                dialog.dismiss();
                myJSON = result;
                Log.e("data",myJSON);

                JSONObject jsonObj;
                // Every field defaults to an empty string, so when parsing fails the status stays
                // "" and the else branch below runs.
                String status = "",dueamount="",billnumber="",customername="";

                try {
                    jsonObj = new JSONObject(myJSON);
                     // Keys are read in order and getString throws on a missing one, so a body
                     // lacking "billnumber" keeps status and dueamount but leaves the rest empty.
                     status = jsonObj.getString("status");
                     dueamount = jsonObj.getString("dueamount");
                     billnumber = jsonObj.getString("billnumber");
                     customername = jsonObj.getString("customername");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Unlike Showdata, this comparison is case-sensitive, so only the exact text
                // "success" shows the bill details.
                if(status.equals("success")){
                    // Copies the due amount into the amount field, so a later pay runs the amount
                    // checks against the fetched bill amount.
                    edittext_amount.setText(dueamount);

                    View alert_dialog_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custome_alert_dialog_bill_verify, null);
                    TextView textview_number = (TextView) alert_dialog_view.findViewById(R.id.textview_number);
                    TextView textview_name = (TextView) alert_dialog_view.findViewById(R.id.textview_name);
                    TextView textview_amount = (TextView) alert_dialog_view.findViewById(R.id.textview_amount);
                    Button button_ok = (Button) alert_dialog_view.findViewById(R.id.button_ok);
                    textview_number.setText("Number : "+billnumber);
                    textview_amount.setText("Amount : Rs "+dueamount);
                    textview_name.setText("Name : "+customername);

                    AlertDialog.Builder dailog_alert = new AlertDialog.Builder(Electricity.this);

                    dailog_alert.setCancelable(false);
                    dailog_alert.setView(alert_dialog_view);
                    // Stored in the activity field rather than a local so the OK listener below
                    // can reach and dismiss it.
                    alertDialog = dailog_alert.create();
                    button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else {
                    // Any status other than "success", including an empty body, ends in this
                    // generic toast with no detail from the server.
                    Toast.makeText(Electricity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }
        new getJSONData().execute();

    }
}
