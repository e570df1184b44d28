package com.garvira.paisa;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvira.paisa.BaseURL.BaseURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppServer;

/**
 * The start example (README): Robolectric hosts the app. Stores the stub server's account where sign-in
 * would, points the base-URL setting at the server (-Dserver=URL, default the one on this machine),
 * launches MainActivity and prints the entries it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("username", AppServer.USERNAME).putString("password", AppServer.PASSWORD)
                .putString("user_id", AppServer.USER_ID).commit();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", System.getProperty("server", BaseURL.DEFAULT_URL)).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(main.getTitle() + ", server " + BaseURL.getInstance(main).BASEURL());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
