/*
 * Shows a money-transfer receipt built from a JSON string carried in the launching intent's
 * extras. onCreate binds the header text views and attaches an adapter over an empty list. It then
 * reads the "activity" extra, and only when that equals "transaction" (ignoring case) does it take
 * the "data" extra as the JSON. Top-level fields fill the header labels, and each entry of the
 * "report" array becomes a ReceiptItem appended to the list the adapter already holds, after which
 * the adapter is told to redraw. The exit button goes to MainActivity and closes this screen.
 */
package com.garvira.paisa.Money_Transfers2.TransactionRecept;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvira.paisa.MainActivity;
import com.garvira.paisa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Receipt extends AppCompatActivity {

    /**
     * myJSON holds the receipt payload and is assigned only when the "activity" extra is
     * "transaction".
     */
    String activity,myJSON,amount,name;
    Button button_receipt_exit;

    TextView textview_shop_name, textview_beneficiary_name, textview_bank_name, textview_accountno, textView_ifsc, textview_mode,textview_total_amount,textview_date;

    RecyclerView recyclerview_receipt;
    RecyclerView.LayoutManager layoutManager;
    /**
     * This is the same list instance handed to ReceiptCardAdapter, so rows added to it during
     * parsing appear once the adapter is notified.
     */
    List<ReceiptItem> receiptItems;
    ReceiptCardAdapter receiptCardAdapter = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        button_receipt_exit = (Button) findViewById(R.id.button_receipt_exit);

        button_receipt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before finish() so that the receipt is removed from the
                // back stack and Back does not return to it.
                Intent intent = new Intent(Receipt.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        textview_shop_name = (TextView) findViewById(R.id.textview_shop_name);
        textview_beneficiary_name = (TextView) findViewById(R.id.textview_beneficiary_name);
        textview_bank_name = (TextView) findViewById(R.id.textview_bank_name);
        textview_accountno = (TextView) findViewById(R.id.textview_accountno);
        textView_ifsc = (TextView) findViewById(R.id.textView_ifsc);
        textview_mode = (TextView) findViewById(R.id.textview_mode);
        textview_total_amount = (TextView) findViewById(R.id.textview_total_amount);
        textview_date = (TextView) findViewById(R.id.textview_date);

        recyclerview_receipt = (RecyclerView) findViewById(R.id.recyclerview_receipt);
        recyclerview_receipt.setHasFixedSize(true);
        recyclerview_receipt.setItemViewCacheSize(20);
        recyclerview_receipt.setDrawingCacheEnabled(true);
        recyclerview_receipt.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_receipt.setLayoutManager(layoutManager);

        receiptItems = new ArrayList<>();
        // The adapter is attached while the list is still empty, so the list view exists before
        // any row is parsed.
        receiptCardAdapter = new ReceiptCardAdapter(this,receiptItems);
        recyclerview_receipt.setAdapter(receiptCardAdapter);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        activity = bundle.getString("activity");

        // The comparison ignores case, so "Transaction" also selects the "data" extra.
        if (activity.equalsIgnoreCase("transaction")){
            myJSON = bundle.getString("data");
        }

        try {
            JSONObject jsonObject = new JSONObject(myJSON);

            textview_shop_name.setText(jsonObject.getString("receipt_shopname"));
            // Each header value is shown with a fixed label; the date label ends in a newline so
            // the date sits on its own line.
            textview_total_amount.setText("Total "+jsonObject.getString("receipt_totalamount"));
            textview_date.setText("Date \n"+jsonObject.getString("receipt_date"));
            textview_beneficiary_name.setText("Bene : " + jsonObject.getString("receipt_benename"));
            textview_bank_name.setText("Bank : " + jsonObject.getString("receipt_bankname"));
            textview_accountno.setText("Account no : " + jsonObject.getString("receipt_account"));
            textView_ifsc.setText("IFSC : " + jsonObject.getString("receipt_ifsc"));
            textview_mode.setText("Mode : " + jsonObject.getString("receipt_mode"));

            JSONArray jsonArray = jsonObject.getJSONArray("report");

            // Each report element becomes one row, in array order; a report array of three objects
            // yields three rows.
            for (int i = 0; i < jsonArray.length(); i++){
                ReceiptItem receiptItem = new ReceiptItem();

                JSONObject object = jsonArray.getJSONObject(i);

                // getString throws JSONException when a key is absent, which jumps to the catch
                // block and skips all remaining rows.
                String id = object.getString("receipt_id");
                String ref = object.getString("receipt_bank_ref");
                String amount = object.getString("receipt_amount");
                String status = object.getString("receipt_status");

                receiptItem.setReceipt_id(id);
                receiptItem.setReceipt_bank_ref(ref);
                receiptItem.setReceipt_amount(amount);
                receiptItem.setReceipt_status(status);
                receiptItems.add(receiptItem);
            }

            // A single full refresh after the loop redraws every appended row at once.
            receiptCardAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // A parse failure is only logged; header fields set before the failing key keep their
            // text.
            e.printStackTrace();
        }

    }
}
