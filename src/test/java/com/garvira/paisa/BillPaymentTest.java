package com.garvira.paisa;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvira.paisa.Operators.BottomSheet3DialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BillPaymentTest extends AppTest {

    @Test
    public void electricityVerifyShowsTheBillAndFillsTheAmount() {
        Electricity screen = start(Electricity.class);
        View view = screen.getWindow().getDecorView();
        click(row(operatorSheet(screen), 0));
        assertEquals("MSEB", text(view, R.id.textview_operator));
        type(view, R.id.editText_datacard_recharge_valide_number, "1234567890");
        click(view.findViewById(R.id.button_verify));

        View bill = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_ok).getRootView();
        assertEquals("Number : BILL-7781", text(bill, R.id.textview_number));
        assertEquals("Name : Ramesh Kumar", text(bill, R.id.textview_name));
        assertEquals("Amount : Rs 1250", text(bill, R.id.textview_amount));
        assertEquals("1250", text(view, R.id.editText_datacard_recharge_amount));

        type(view, R.id.editText_datacard_recharge_amount, "1250.50");
        click(view.findViewById(R.id.button_pay_now_datacard));
        assertEquals("You want to Bill Pay of Rs. 1250.50 of MSEB Number 1234567890",
                text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_confirm).getRootView(), R.id.textview_message));
    }

    @Test
    public void electricityPayShowsTheServersAnswer() {
        Review_Activity review = pay(start(Electricity.class), 1, "5555566666", "830");
        assertEquals("SUCCESS", text(review.getWindow().getDecorView(), R.id.textview_status));
    }

    @Test
    public void postpaidPayAndARefusal() {
        Review_Activity review = pay(start(Postpaid.class), 0, "9000000001", "600");
        assertEquals("SUCCESS", text(review.getWindow().getDecorView(), R.id.textview_status));

        review = pay(start(Postpaid.class), 0, "9000000001", "9500");
        View view = review.getWindow().getDecorView();
        assertEquals("FAILURE", text(view, R.id.textview_status));
        assertEquals("Insufficient balance: Rs. 9400", text(view, R.id.textview_message));
    }

    @Test
    public void siblingSheetListsItsOwnType() {
        Gas screen = start(Gas.class);
        RecyclerView sheet = operatorSheet(screen);
        assertEquals(2, sheet.getAdapter().getItemCount());
        assertEquals("M", text(row(sheet, 0), R.id.textview_capital_latter_operator));
        click(row(sheet, 1));
        assertEquals("Indraprastha Gas", text(screen.getWindow().getDecorView(), R.id.textview_operator));
        assertFalse(BottomSheet3DialogFragment.dialogFragment.isAdded());
    }

    @Test
    public void payNowMessages() throws Exception {
        for (Class<? extends Activity> type : new Class[]{Electricity.class, Postpaid.class}) {
            Activity screen = start(type);
            View view = screen.getWindow().getDecorView();
            String[][] steps = {{"", "", "Please enter mobileno"}, {"12345", "", "Please enter valid number"},
                    {"9000000001", "", "Please select operator"}, {"9000000001", "", "Please enter amount"},
                    {"9000000001", "5", "Please enter amount greater than Rs. 10"}};
            for (String[] step : steps) {
                if (step[2].equals("Please enter amount")) {
                    click(row(operatorSheet(screen), 0));
                }
                type(view, R.id.editText_datacard_recharge_valide_number, step[0]);
                type(view, R.id.editText_datacard_recharge_amount, step[1]);
                click(view.findViewById(R.id.button_pay_now_datacard));
                assertEquals(step[2], text(view, R.id.textview_message));
                assertEquals(View.VISIBLE, view.findViewById(R.id.rl_message).getVisibility());
            }
            serverAt(noServer());
            type(view, R.id.editText_datacard_recharge_amount, "600");
            click(view.findViewById(R.id.button_pay_now_datacard));
            click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_confirm));
            assertEquals("Status unknown, check the account statement before trying again", text(view, R.id.textview_message));
            serverAt(url);
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            shadowOf(manager).setActiveNetworkInfo(null);
            click(view.findViewById(R.id.button_pay_now_datacard));
            assertEquals("No Internet Connection", text(view, R.id.textview_message));
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }
}
