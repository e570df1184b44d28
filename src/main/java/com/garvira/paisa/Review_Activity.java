package com.garvira.paisa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Review_Activity extends AppCompatActivity {

    TextView textview_status, textview_message;
    Button button_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        textview_status = (TextView) findViewById(R.id.textview_status);
        textview_message = (TextView) findViewById(R.id.textview_message);
        button_ok = (Button) findViewById(R.id.button_ok);

        Bundle bundle = getIntent().getExtras();
        textview_status.setText(bundle.getString("status", "").toUpperCase());
        textview_message.setText(bundle.getString("operator_ref", ""));

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
