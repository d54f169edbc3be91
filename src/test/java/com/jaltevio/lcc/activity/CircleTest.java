package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.fragment.circle.CircleListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B2–B16: the circle jobs, from Home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    private static final String PHONE = "13800138000";

    @Rule
    public TestServer server = new TestServer();

    /** Makes a circle as the user of this token; its id. */
    private String create(String token, String name, String parent) {
        JSONObject circle = new JSONObject().fluentPut("name", name).fluentPut("type", "0")
                .fluentPut("parentCircleId", parent);
        return server.call(token, "/api/circle/create", new JSONObject().fluentPut("circle", circle))
                .getString("circleId");
    }

    private static <T extends View> T view(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /** The texts of the TextViews with this id inside the list's rows. */
    private static java.util.List<String> texts(RecyclerView list, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void myCirclesAreListedFromMine() {
        HomeActivity home = server.loginToHome(PHONE);
        String other = server.token("13900139000");
        create(SpDataManager.getToken(), "大一班", null);
        String garden = create(other, "阳光幼儿园", null);
        server.call(SpDataManager.getToken(), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));
        create(other, "别人的圈", null);
        // as Mine's ll_circle_count starts it
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                new Intent(home, CircleListActivity.class)).setup().get();
        RecyclerView rows = view(list, R.id.recyclerView);
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 2);
        assertEquals(java.util.Arrays.asList("大一班", "阳光幼儿园"), texts(rows, R.id.tvHomeName));
    }
}
