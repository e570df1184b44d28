/*
 * Collects a mobile number, an operator and an amount for a postpaid bill payment, checks them,
 * asks the user to confirm, and then sends the payment request to the server in the background.
 * The pay button's listener checks each input and shows a self-hiding banner for the first
 * problem. If all pass, it stores the number and amount in fields and opens the confirmation
 * dialog. The operator comes back from the bottom sheet through GetData, which sets provider.
 * Confirming runs getData's AsyncTask, which stores the response in myJSON and calls Showdata; for
 * a known status Showdata opens Review_Activity and finishes this screen.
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

public class Postpaid extends AppCompatActivity{
    String balance;
    Button button_paynow;
    TextView edittext_10_digit_mobileno,textview_operator;
    TextView edittext_amount;
    LinearLayout ll_operator;
    RelativeLayout rl_message;
    TextView textview_message;
    /**
     * These fields are shared between the listeners, the background task and Showdata: the pay
     * button sets number and amount, GetData sets provider, and onPostExecute sets myJSON before
     * Showdata reads it.
     */
    String username,password,token,myJSON,provider,number;
    ProgressDialog dialog ;

    String amount;
    /**
     * operator_type and activity_name are passed to the operator bottom sheet as its "type" and
     * "activity" arguments.
     */
    String operator_type = "4", activity_name = "postpaid";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datacard_recharge_fragment);

        button_paynow =(Button)findViewById(R.id.button_pay_now_datacard);
        edittext_10_digit_mobileno=(TextView) findViewById(R.id.editText_datacard_recharge_valide_number);
        edittext_amount=(EditText) findViewById(R.id.editText_datacard_recharge_amount);
        rl_message =(RelativeLayout)findViewById(R.id.rl_message);
        textview_message=(TextView)findViewById(R.id.textview_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The credentials come from the "user" preferences, and a missing key gives an empty
        // string, which is then sent unchanged with the request.
        SharedPreferences prefs =getSharedPreferences("user", Context.MODE_PRIVATE);

        username =prefs.getString("username","");
        password =prefs.getString("password","");
        balance = prefs.getString("balance","");

        ll_operator =(LinearLayout)findViewById(R.id.ll_operator);
        textview_operator =(TextView)findViewById(R.id.textview_operator);


        // Tapping the operator row opens the bottom sheet; the chosen operator comes back through
        // GetData.
        ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialogFragment bottomSheetDialogFragment =new BottomSheet3DialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type",operator_type);
                bundle.putString("activity",activity_name);
                bottomSheetDialogFragment.setArguments(bundle);

                bottomSheetDialogFragment.show(getSupportFragmentManager(),
                        bottomSheetDialogFragment.getTag());

            }
        });


        // The checks run top to bottom and only the first failing one shows its message, so an
        // empty number hides any problem with the amount.
        button_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DetectConnection.checkInternetConnection(Postpaid.this)){
                    if(edittext_10_digit_mobileno.getText().toString().equals("")){
                        textview_message.setText("Please enter mobileno");
                        rl_message.setVisibility(View.VISIBLE);
                        // The banner stays visible for 3000 ms, then this runnable hides it; every
                        // failed tap posts its own runnable.
                        rl_message.postDelayed(new Runnable() {
                            public void run() {
                                Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                                rl_message.setAnimation(aniSlide);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }else if(edittext_10_digit_mobileno.getText().toString().length()<10){
                        textview_message.setText("Please enter valid number");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            public void run() {
                                Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                                rl_message.setAnimation(aniSlide);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }
                    else if(textview_operator.getText().toString().equals("Select Operator")){
                        textview_message.setText("Please select operator");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            public void run() {
                                Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                                rl_message.setAnimation(aniSlide);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }
                    else if(edittext_amount.getText().toString().equals("")){
                        textview_message.setText("Please enter amount");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            public void run() {
                                Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                                rl_message.setAnimation(aniSlide);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                    else if(Integer.parseInt(edittext_amount.getText().toString())<10){
                        textview_message.setText("Please enter amount greater than Rs. 10");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            public void run() {
                                Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                                rl_message.setAnimation(aniSlide);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                    else{
                        // The values are copied into fields here because the confirm button in
                        // mShowDialog reads the fields, not the views.
                        number =edittext_10_digit_mobileno.getText().toString();
                        amount = edittext_amount.getText().toString();
                        mShowDialog("You want to Bill Pay of Rs. "+amount+" of "+textview_operator.getText().toString()+" Number "+number);

                    }
                }else{
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        public void run() {
                            Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                            rl_message.setAnimation(aniSlide);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // query values are URL-encoded so special characters cannot alter the request
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Runs the request off the main thread. The shared dialog field is created before the request
     * and dismissed after it, and the response string reaches Showdata through myJSON.
     */
    private void getData(final String username, final String password, final String mobileno, final String operator_code,final String amount) {
        class getJSONData extends AsyncTask<String, String, String> {
            /**
             * The connection is kept as a field so that the finally block can disconnect it after
             * reading.
             */
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so back presses and outside touches do not dismiss
                // it while the request runs.
                dialog = new ProgressDialog(Postpaid.this);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }
            @Override
            protected String doInBackground(String... args) {

                // Lines are joined without separators. Any exception is only printed, so a failed
                // request returns whatever was read so far, often an empty string.
                StringBuilder result = new StringBuilder();
                try {
                    // provider is sent as "company". If provider is null, String.valueOf inside
                    // encode turns it into the text "null".
                    URL url = new URL(BaseURL.getInstance(getApplicationContext()).BASEURL()+"api/v1/recharge?username="+encode(username)+"&password="+encode(password)+"&amount="+encode(amount)+"&number="+encode(mobileno)+"&company="+encode(operator_code));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    urlConnection.disconnect();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                dialog.dismiss();
                // An empty result from a failed request is stored here unchanged and is then
                // handled by Showdata's fallback branch.
                myJSON=result;

                Log.e("data",myJSON);

                Showdata();
            }
        }
        new getJSONData().execute();
    }


    /**
     * Reads status and message from myJSON. If parsing fails, status stays "" and the last branch
     * shows the unknown-status banner; for example, an empty response throws JSONException in the
     * constructor, so status remains "".
     */
    protected void Showdata(){
        String status = "";
        String message ="";
        try {
            JSONObject obj = new JSONObject(myJSON);
            status=obj.getString("status");
            // If "status" is present but "message" is missing, status keeps its parsed value and
            // message stays "".
            message=obj.getString("message");

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The match ignores case, so "SUCCESS" also counts. Success passes only the status, while
        // failure and pending also pass message as "operator_ref".
        if(status.equalsIgnoreCase("success")){
            Intent intent = new Intent(Postpaid.this,Review_Activity.class);
            Bundle bundle =new Bundle();
            bundle.putString("status", status);
            bundle.putString("activity", "postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means that going back from Review_Activity does not return to the
            // filled-in form.
            Postpaid.this.finish();
        }else if(status.equalsIgnoreCase("failure")) {
            Intent intent = new Intent(Postpaid.this,Review_Activity.class);
            Bundle bundle =new Bundle();
            bundle.putString("status", status);
            bundle.putString("operator_ref", message);
            bundle.putString("activity", "postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            Postpaid.this.finish();
        }else if(status.equalsIgnoreCase("pending")) {
            Intent intent = new Intent(Postpaid.this,Review_Activity.class);
            Bundle bundle =new Bundle();
            bundle.putString("status", status);
            bundle.putString("operator_ref", message);
            bundle.putString("activity", "postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            Postpaid.this.finish();
        } else{
            textview_message.setText("Status unknown, check the account statement before trying again");
            rl_message.setVisibility(View.VISIBLE);
            rl_message.postDelayed(new Runnable() {
                public void run() {
                    Animation aniSlide = AnimationUtils.loadAnimation(Postpaid.this,R.anim.animation_left);
                    rl_message.setAnimation(aniSlide);
                    rl_message.clearAnimation();
                    rl_message.setVisibility(View.GONE);
                }
            }, 3000);

        }

    }

    /**
     * Receives the chosen operator's code and display name. The name replaces the "Select
     * Operator" placeholder and the code is kept in provider for the request. The sheet is
     * dismissed through BottomSheet3DialogFragment's static dialogFragment, so that field must
     * refer to the sheet that is showing when this is called.
     */
    public void GetData(String provider,String name) {
        textview_operator.setText(name);
        BottomSheet3DialogFragment.dialogFragment.dismiss();
        this.provider = provider;

    }

    /**
     * Shows the confirmation text in a custom layout. The local textview_message belongs to the
     * dialog layout and shadows the screen's banner text view.
     */
    protected void mShowDialog(String text) {
        LayoutInflater inflaterr = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertLayout = inflaterr.inflate(R.layout.custome_dialog_confirm_recharge, null);

        final TextView textview_message =(TextView)alertLayout.findViewById(R.id.textview_message);

        final Button button_confirm =(Button) alertLayout.findViewById(R.id.button_confirm);

        final Button button_cancel =(Button) alertLayout.findViewById(R.id.button_cancel);
        textview_message.setText(text);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // disallow cancel of AlertDialog on click of back button and outside touch
        alert.setCancelable(false);

        // this is set the view from XML inside AlertDialog
        alert.setView(alertLayout);

        final AlertDialog showAlert = alert.create();

        button_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked again when the user confirms. Without a connection only
                // a toast appears and the dialog stays open, so the user can try again.
                if(DetectConnection.checkInternetConnection(Postpaid.this)) {
                    // The argument order maps number to mobileno and provider to operator_code;
                    // the dialog is dismissed only after the task has been started.
                    getData(username, password, number,provider,amount);
                    showAlert.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancelling only closes the dialog, and the form keeps its values for another
                // attempt.
                showAlert.dismiss();
            }
        });
        showAlert.show();

    }
}
