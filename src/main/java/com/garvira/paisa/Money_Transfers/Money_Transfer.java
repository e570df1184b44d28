/*
 * Entry screen for money transfers: the user types the sender's mobile number, and once it passes
 * a length check the saved-beneficiary list for that number is loaded into frame_container. The
 * number is handed over through the static Saved_benificiary_Fragment.sender_id, which must be set
 * before the fragment is created and is later read again by Send_Money when building the transfer
 * request.
 */
package com.garvira.paisa.Money_Transfers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvira.paisa.R;

public class Money_Transfer extends AppCompatActivity {

    EditText edittext_mobile;
    Button button_submit;
    RelativeLayout rl_message;
    TextView textview_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edittext_mobile = (EditText) findViewById(R.id.edittext_mobile);
        button_submit = (Button) findViewById(R.id.button_submit);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        textview_message = (TextView) findViewById(R.id.textview_message);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = edittext_mobile.getText().toString();
                // Only length is checked here: an empty field gets its own message, anything
                // shorter than 10 characters is rejected, and any text of 10 or more characters is
                // accepted.
                if (number.length() < 10) {
                    textview_message.setText(number.equals("") ? "Please enter mobileno" : "Please enter valid number");
                    rl_message.setVisibility(View.VISIBLE);
                    // The message banner hides itself after 3000 ms; each rejected tap schedules
                    // another hide.
                    rl_message.postDelayed(new Runnable() {
                        public void run() {
                            Animation aniSlide = AnimationUtils.loadAnimation(Money_Transfer.this, R.anim.animation_left);
                            rl_message.setAnimation(aniSlide);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    Saved_benificiary_Fragment.sender_id = number;
                    // replace rather than add, so a second valid submit swaps in a fresh fragment
                    // with its own empty list and a new request.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, new Saved_benificiary_Fragment()).commit();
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
}
