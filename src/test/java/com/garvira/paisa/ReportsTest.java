package com.garvira.paisa;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.garvira.paisa.BaseURL.BaseURL;
import com.garvira.paisa.Reports.Account_Statement;
import com.garvira.paisa.Reports.Complaint_History;
import com.garvira.paisa.Reports.Money_Report;

import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTest {

    static RecyclerView list(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerview_recharge_reports);
    }

    static void search(android.app.Activity screen, String text) {
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    static void transfer(String amount) throws Exception {
        new URL(BaseURL.getInstance(RuntimeEnvironment.getApplication()).BASEURL() + "api/v2/transaction?username="
                + AppServer.USERNAME + "&password=" + AppServer.PASSWORD + "&senderid=" + AppServer.SENDER
                + "&beneficiary_id=503&amount=" + amount).openStream().close();
    }

    @Test
    public void statementShowsARechargeMadeInTheApp() {
        pay(start(Postpaid.class), 0, "9000000001", "600");
        RecyclerView rows = list(start(Account_Statement.class));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertEquals("Number : 9000000001", text(row, R.id.textview_mobile));
        assertEquals("Provider : Airtel Postpaid", text(row, R.id.textview_product));
        assertEquals("Amount : 600", text(row, R.id.textview_debit));
        assertEquals("Balance : 9400", text(row, R.id.textview_remain_balance));
        assertEquals(View.GONE, row.findViewById(R.id.button_complaint).getVisibility());
    }

    @Test
    public void searchFiltersStatementAndMoneyReport() throws Exception {
        pay(start(Postpaid.class), 0, "9000000001", "600");
        pay(start(Postpaid.class), 0, "9000000002", "700");
        Account_Statement statement = start(Account_Statement.class);
        search(statement, "9000000002");
        assertEquals(1, list(statement).getAdapter().getItemCount());
        search(statement, "(*");
        assertEquals(0, list(statement).getAdapter().getItemCount());

        transfer("100");
        transfer("200");
        Money_Report report = start(Money_Report.class);
        assertEquals(2, list(report).getAdapter().getItemCount());
        search(report, "mt1004");
        assertEquals(1, list(report).getAdapter().getItemCount());
        assertEquals("Debit : 200", text(row(list(report), 0), R.id.textview_debit));
    }

    @Test
    public void complaintIsBookedAndShowsInTheHistory() throws Exception {
        transfer("1500");
        Money_Report report = start(Money_Report.class);
        click(row(list(report), 0).findViewById(R.id.button_complaint));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.button_submit));
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        type(dialog.findViewById(R.id.edittext_remark).getRootView(), R.id.edittext_remark, "Money not received");
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        failing.start();
        serverAt("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        click(dialog.findViewById(R.id.button_submit));
        failing.stop(0);
        serverAt(url);
        assertEquals("Something went wrong please try again later", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.button_submit));

        Review_Activity review = next(report, Review_Activity.class);
        assertEquals("Complaint booked for MT1001, token no CMP1002", text(review.getWindow().getDecorView(), R.id.textview_message));

        Complaint_History history = start(Complaint_History.class);
        View row = row(list(history), 0);
        assertEquals("Token no : CMP1002", text(row, R.id.textview_id));
        assertEquals("Report Id : 1001", text(row, R.id.textview_product));
        assertEquals("Message : Money not received", text(row, R.id.textview_description));
        search(history, "CMP9");
        assertEquals(0, list(history).getAdapter().getItemCount());
    }

    @Test
    public void reportsWithoutConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        start(Account_Statement.class);
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        start(Money_Report.class);
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(network);
        serverAt(noServer());
        View message = start(Account_Statement.class).findViewById(R.id.textview_recharge_reports_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Data Found", ((TextView) message).getText().toString());
    }
}
