/*
 * Launcher menu listing every service screen in a plain ListView; tapping a row opens the activity
 * at the same index in screens.
 */
package com.garvira.paisa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvira.paisa.Money_Transfers.Money_Transfer;
import com.garvira.paisa.Reports.Account_Statement;
import com.garvira.paisa.Reports.Complaint_History;
import com.garvira.paisa.Reports.Money_Report;

public class MainActivity extends AppCompatActivity {

    /**
     * names and screens are parallel arrays: position i in the list must match class i, so adding,
     * removing or reordering one without the other opens the wrong screen or runs past the end of
     * screens.
     */
    static final String[] names = {"Mobile", "DTH", "Datacard", "Postpaid", "Electricity", "Telephone", "Gas",
            "Water", "Money Transfer", "Money Report", "Complaint History", "Account Statement"};
    static final Class<?>[] screens = {Mobile_Recharge.class, DTH_recharges.class, Datacard__Recharge.class,
            Postpaid.class, Electricity.class, Telephone.class, Gas.class, Water.class, Money_Transfer.class,
            Money_Report.class, Complaint_History.class, Account_Statement.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listview_screens = new ListView(this);
        listview_screens.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listview_screens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built over names, e.g. tapping "Gas" (index 6)
                // starts Gas.class.
                startActivity(new Intent(MainActivity.this, screens[position]));
            }
        });
        setContentView(listview_screens);
    }
}
