package com.garvira.paisa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvira.paisa.Operators.BottomSheet3DialogFragment;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stub server, signed in as its account, with AsyncTask work run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppServer server;
    protected String url;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        int port = server.start(0);
        serverAt(url = "http://127.0.0.1:" + port + "/");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("username", AppServer.USERNAME).putString("password", AppServer.PASSWORD)
                .putString("user_id", AppServer.USER_ID).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app's base-URL setting at {@code url}. */
    protected static void serverAt(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", url).commit();
    }

    /** A URL of this machine where nothing listens. */
    protected static String noServer() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** The screen that the last action of {@code from} started, itself started. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pays a bill on a bill screen as a user does, and returns the review screen that opens. */
    protected static Review_Activity pay(Activity screen, int operator, String number, String amount) {
        View view = screen.getWindow().getDecorView();
        click(row(operatorSheet(screen), operator));
        type(view, R.id.editText_datacard_recharge_valide_number, number);
        type(view, R.id.editText_datacard_recharge_amount, amount);
        click(view.findViewById(R.id.button_pay_now_datacard));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_confirm));
        return next(screen, Review_Activity.class);
    }

    /** Opens a bill screen's operator sheet and returns its list. */
    protected static RecyclerView operatorSheet(Activity screen) {
        click(screen.findViewById(R.id.ll_operator));
        return (RecyclerView) BottomSheet3DialogFragment.dialogFragment.getView();
    }
}
