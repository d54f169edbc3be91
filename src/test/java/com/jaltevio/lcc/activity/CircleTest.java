package com.jaltevio.lcc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltevio.lcc.activity.creat_circle.CreatCircleActivity;
import com.jaltevio.lcc.activity.create_success.CreateSuccessActivity;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.fragment.circle.CircleListActivity;
import com.jaltevio.lcc.view.popup.PopupChooseScaleView;
import com.jaltevio.lcc.view.popup.PopupCityPickerView;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The list's rows, laid out. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The texts of the TextViews with this id inside the list's rows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The row whose TextView with this id shows this text. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** The first view of this type in the view tree (a popup shown over the activity). */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks, then lets the main looper run (ButterKnife drops a click until the one before is done). */
    static void click(View v) {
        v.performClick();
        LoginTest.later(100);
    }

    static <T extends View> T popup(Activity a, Class<T> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    private CircleListActivity circleList(HomeActivity home) {
        // as Mine's ll_circle_count starts it
        return Robolectric.buildActivity(CircleListActivity.class, new Intent(home, CircleListActivity.class))
                .setup().get();
    }

    @Test
    public void myCirclesAreListedFromMine() {
        HomeActivity home = server.loginToHome(PHONE);
        String other = server.token("13900139000");
        create(SpDataManager.getToken(), "大一班", null);
        String garden = create(other, "阳光幼儿园", null);
        server.call(SpDataManager.getToken(), "/api/circle/joinCircle", new JSONObject().fluentPut("circleId", garden));
        create(other, "别人的圈", null);
        CircleListActivity list = circleList(home);
        RecyclerView rows = view(list, R.id.recyclerView);
        TestServer.await(() -> texts(rows, R.id.tvHomeName).size() == 2);
        assertEquals(Arrays.asList("大一班", "阳光幼儿园"), texts(rows, R.id.tvHomeName));
    }

    @Test
    public void createACircleWithTypeScaleAndAddress() {
        HomeActivity home = server.loginToHome(PHONE);
        CircleListActivity list = circleList(home);
        RecyclerView rows = view(list, R.id.recyclerView);
        ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayout().getChildAt(0).performClick();
        CreatCircleActivity create = LoginTest.next(CreatCircleActivity.class);
        TestServer.await(() -> ((TextView) view(create, R.id.name_sub)).getText().length() > 0);
        assertEquals("班级名称", ((TextView) view(create, R.id.name_sub)).getText().toString());
        ((EditText) view(create, R.id.name_et)).setText("小二班");

        click(view(create, R.id.scale_ll));
        PopupChooseScaleView scales = popup(create, PopupChooseScaleView.class);
        row(scales.findViewById(R.id.recyclerView), R.id.text, "50-200人").performClick();
        assertEquals("50-200人", ((TextView) view(create, R.id.scale_tv)).getText().toString());

        click(view(create, R.id.address_ll));
        PopupCityPickerView picker = popup(create, PopupCityPickerView.class);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省 深圳市 南山区", ((TextView) view(create, R.id.address_tv)).getText().toString());

        click(view(create, R.id.sure_tv));
        CreateSuccessActivity success = LoginTest.next(CreateSuccessActivity.class);
        assertEquals("小二班创建成功", ((TextView) view(success, R.id.success_tv)).getText().toString());
        JSONObject made = server.get().circles.circles.values().iterator().next();
        assertEquals("1", made.getString("typeId"));
        assertEquals("2", made.getString("scaleId"));
        assertEquals("广东省 深圳市 南山区", made.getString("address"));
        // the list it came from takes the new circle
        shadowOf(list).receiveResult(new Intent(list, CreatCircleActivity.class), 101, new Intent());
        LoginTest.later(1000);
        TestServer.await(() -> texts(rows, R.id.tvHomeName).contains("小二班"));
    }
}
