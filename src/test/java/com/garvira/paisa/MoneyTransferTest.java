package com.garvira.paisa;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvira.paisa.Money_Transfers.Money_Transfer;
import com.garvira.paisa.Money_Transfers.Send_Money;
import com.garvira.paisa.Money_Transfers2.TransactionRecept.Receipt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class MoneyTransferTest extends AppTest {

    Money_Transfer screen;

    RecyclerView beneficiaries(String sender) {
        screen = start(Money_Transfer.class);
        type(screen.getWindow().getDecorView(), R.id.edittext_mobile, sender);
        click(screen.findViewById(R.id.button_submit));
        return (RecyclerView) screen.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    @Test
    public void senderListsBeneficiaries() {
        RecyclerView list = beneficiaries(AppServer.SENDER);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anil Sharma", text(row(list, 0), R.id.textview_beneficiary_name));
        assertEquals("SBIN0001234", text(row(list, 0), R.id.textView_ifsc));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.button_activate).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.button_activate).getVisibility());

        for (String[] number : new String[][]{{"", "Please enter mobileno"}, {"98765", "Please enter valid number"}}) {
            type(screen.getWindow().getDecorView(), R.id.edittext_mobile, number[0]);
            click(screen.findViewById(R.id.button_submit));
            assertEquals(number[1], text(screen.getWindow().getDecorView(), R.id.textview_message));
        }
    }

    @Test
    public void deleteWithTheOtpTheServerSent() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            RecyclerView list = beneficiaries(AppServer.SENDER);
            click(row(list, 1).findViewById(R.id.button_delete));
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            click(first.findViewById(R.id.button_submit));
            assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());

            type(first.findViewById(R.id.edittext_otp).getRootView(), R.id.edittext_otp, "000000");
            click(first.findViewById(R.id.button_submit));
            click(row(list, 1).findViewById(R.id.button_delete));
            AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
            serverAt(noServer());
            type(second.findViewById(R.id.edittext_otp).getRootView(), R.id.edittext_otp, "000000");
            click(second.findViewById(R.id.button_submit));
            serverAt(url);
            assertEquals(3, list.getAdapter().getItemCount());

            click(second.findViewById(R.id.textview_resend_otp));
            AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(second, otp);
            Matcher printed = Pattern.compile("(\\d{6})\\s*$").matcher(console.toString());
            assertTrue(printed.find());
            type(otp.findViewById(R.id.edittext_otp).getRootView(), R.id.edittext_otp, printed.group(1));
            click(otp.findViewById(R.id.button_submit));

            assertEquals("Beneficiary successfuly deleted", ShadowToast.getTextOfLatestToast());
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Vikram Rao", text(row(list, 1), R.id.textview_beneficiary_name));
            assertEquals(2, beneficiaries(AppServer.SENDER).getAdapter().getItemCount());
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void transferOpensTheReceipt() {
        click(row(beneficiaries(AppServer.SENDER), 0).findViewById(R.id.button_transfer));
        Send_Money send = next(screen, Send_Money.class);
        type(send.getWindow().getDecorView(), R.id.edittext_amount, "7000");
        click(send.findViewById(R.id.button_send));

        Receipt receipt = next(send, Receipt.class);
        View view = receipt.getWindow().getDecorView();
        assertEquals(AppServer.SHOP, text(view, R.id.textview_shop_name));
        assertEquals("Bene : Anil Sharma", text(view, R.id.textview_beneficiary_name));
        assertEquals("Account no : 123456789012", text(view, R.id.textview_accountno));
        assertEquals("Total 7000", text(view, R.id.textview_total_amount));
        RecyclerView parts = (RecyclerView) receipt.findViewById(R.id.recyclerview_receipt);
        assertEquals(2, parts.getAdapter().getItemCount());
        assertEquals("Amount : 2000", text(row(parts, 1), R.id.textview_amount));

        click(receipt.findViewById(R.id.button_receipt_exit));
        next(receipt, MainActivity.class);
    }

    @Test
    public void transferMessages() {
        click(row(beneficiaries(AppServer.SENDER), 0).findViewById(R.id.button_transfer));
        Send_Money send = next(screen, Send_Money.class);
        View view = send.getWindow().getDecorView();
        click(send.findViewById(R.id.button_send));
        assertEquals("Please enter amount", text(view, R.id.textview_message));
        type(view, R.id.edittext_amount, "20000");
        click(send.findViewById(R.id.button_send));
        assertEquals("Insufficient balance: Rs. 10000", text(view, R.id.textview_message));
    }
}
