package com.garvira.paisa;

import android.view.ViewGroup;
import android.widget.ListView;

import com.garvira.paisa.Money_Transfers.Money_Transfer;
import com.garvira.paisa.Reports.Account_Statement;
import com.garvira.paisa.Reports.Complaint_History;
import com.garvira.paisa.Reports.Money_Report;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Object[][] entries = {{"Mobile", Mobile_Recharge.class}, {"DTH", DTH_recharges.class}, {"Datacard", Datacard__Recharge.class},
                {"Postpaid", Postpaid.class}, {"Electricity", Electricity.class}, {"Telephone", Telephone.class}, {"Gas", Gas.class},
                {"Water", Water.class}, {"Money Transfer", Money_Transfer.class}, {"Money Report", Money_Report.class},
                {"Complaint History", Complaint_History.class}, {"Account Statement", Account_Statement.class}};
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(entries.length, list.getCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i][0], list.getItemAtPosition(i));
            list.performItemClick(null, i, i);
            next(main, (Class<? extends android.app.Activity>) entries[i][1]);
        }
    }
}
