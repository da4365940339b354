package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.ElectronicCheckItemView;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * FM9102's electronic release bill as lina (PVG, ground service): the detail shows it unfinished;
 * on the bill, submitting before anything is entered is refused; she marks 应急设备 as present in
 * her group 客舱检查, the stand-in keeps it and the detail then shows the bill finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicBillTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void markAnItemOfTheBill() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        TextView state = detail.findViewById(R.id.tvSwaBill);
        String prefix = detail.getString(R.string.electronic_process) + "：";
        assertEquals(prefix + detail.getString(R.string.unfinished), state.getText().toString());
        LoginScreens.tap(detail.findViewById(R.id.swaBillLayout));
        ElectronicProcessActivity bill = LoginScreens.openNext(detail, ElectronicProcessActivity.class);
        View root = bill.getWindow().getDecorView();
        waitUntil("bill not shown", () -> findText(root, "客舱检查") != null);
        assertNotNull(findText(root, "机务检查"));

        // Nothing entered yet: nothing is sent.
        LoginScreens.tap(bill.findViewById(R.id.btnSubmit));
        assertEquals(bill.getString(R.string.no_node_changed), ShadowToast.getTextOfLatestToast());

        // Her group opens to its items; 应急设备 is marked present.
        LoginScreens.tap(row(findText(root, "客舱检查")));
        waitUntil("items not shown", () -> findText(root, "应急设备") != null);
        ElectronicCheckItemView item = checkItem(findText(root, "应急设备"));
        LoginScreens.tap(item.findViewById(R.id.btnHave));
        LoginScreens.tap(bill.findViewById(R.id.btnSubmit));
        waitUntil("not saved", () -> bill.getString(R.string.record_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = server.store().find("electronic_bills", "fid", FlightProcessTest.FID)
                .getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("item_list").get(1).getAsJsonObject();
        assertEquals("应急设备", kept.get("name").getAsString());
        assertEquals(1, kept.get("num_value").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(bill).getResultCode());

        // Back on the detail, which loads again: every group is complete now.
        shadowOf(detail).receiveResult(bill.getIntent(), shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        waitUntil("bill state not updated", () -> (prefix + detail.getString(R.string.finished)).contentEquals(state.getText()));
        assertFalse(detail.isFinishing());
    }

    /** The list row that holds view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ElectronicCheckItemView checkItem(View view) {
        ViewParent parent = view.getParent();
        while (!(parent instanceof ElectronicCheckItemView)) {
            parent = parent.getParent();
        }
        return (ElectronicCheckItemView) parent;
    }
}
