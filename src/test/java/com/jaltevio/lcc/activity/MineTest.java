package com.jaltevio.lcc.activity;

import static com.jaltevio.lcc.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltevio.lcc.R;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.fragment.mine.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J1–J6: the Mine page, profile, points, phone change and settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static final String PHONE = "13700137000";

    @Rule
    public TestServer server = new TestServer();

    /** Logs in and opens the Mine tab; returns its fragment once the page has loaded. */
    private MineFragment mine() {
        HomeActivity home = server.loginToHome(PHONE);
        ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(2).performClick();
        MineFragment page = shown(home, MineFragment.class);
        TestServer.await(() -> text(page, R.id.tv_user_name).equals(user().get("nickName")));
        return page;
    }

    /** The fragment of this class that the activity shows, once it is there. */
    static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        TestServer.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private Map<String, Object> user() {
        return server.get().users.values().iterator().next();
    }

    @Test
    public void minePageShowsTheProfileAndSignsInOnce() {
        MineFragment mine = mine();
        assertEquals("签到+5积分", text(mine, R.id.tv_points_action));
        assertEquals("0", text(mine, R.id.tv_points));
        mine.getView().findViewById(R.id.tv_points_action).performClick();
        TestServer.await(() -> text(mine, R.id.tv_points).equals("5"));
        assertEquals("明日再来", text(mine, R.id.tv_points_action));
        assertFalse(mine.getView().findViewById(R.id.tv_points_action).isEnabled());
        // a second sign-in on the same day adds nothing
        server.call(token(), "/api/point/sign-in", new com.alibaba.fastjson.JSONObject());
        assertEquals(1, server.get().messages.points.get(user().get("userId")).size());
    }

    private String token() {
        return com.jaltevio.lcc.LocalDataManager.SpDataManager.getToken();
    }
}
