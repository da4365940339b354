package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * FM9102's electronic release bill as lina (PVG, ground service): the detail shows it unfinished;
 * on the bill, submitting before anything is entered is refused; in her group 客舱检查 she marks
 * 应急设备 as present, counts 旅客人数 and enters 餐食份数, the stand-in keeps them and the detail
 * then shows the bill finished.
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
        // 旅客人数 is counted with its plus button from the figure typed, 餐食份数 and 货物重量 typed.
        View passengers = row(findText(root, "旅客人数"));
        ((EditText) passengers.findViewById(R.id.editCount)).setText("127");
        LoginScreens.tap(passengers.findViewById(R.id.btnAdd));
        ((EditText) row(findText(root, "餐食份数")).findViewById(R.id.editValue)).setText("12");
        EditText weight = row(findText(root, "货物重量")).findViewById(R.id.editValue);
        // Typing may pass a lone point, as for ".5": no number yet, and no crash.
        weight.setText(".");
        weight.setText("12.5");
        LoginScreens.tap(bill.findViewById(R.id.btnSubmit));
        // The toast is throttled app-wide: the result tells that it was saved.
        waitUntil("not saved", () -> shadowOf(bill).getResultCode() == Activity.RESULT_OK);
        JsonArray kept = server.store().find("electronic_bills", "fid", FlightProcessTest.FID)
                .getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("item_list");
        assertEquals("应急设备", kept.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(1, kept.get(1).getAsJsonObject().get("num_value").getAsInt());
        assertEquals(128, kept.get(3).getAsJsonObject().get("num_value").getAsInt());
        assertEquals(12, kept.get(4).getAsJsonObject().get("num_value").getAsInt());
        assertEquals(12.5, kept.get(5).getAsJsonObject().get("num_value").getAsDouble(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(bill).getResultCode());

        // Back on the detail, which loads again: every group is complete now.
        shadowOf(detail).receiveResult(bill.getIntent(), shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        waitUntil("bill state not updated", () -> (prefix + detail.getString(R.string.finished)).contentEquals(state.getText()));
        assertFalse(detail.isFinishing());
    }

    /**
     * FM9102's delay bill, which no screen of the app opens yet, started for her flight: she picks
     * a delay reason and submits, and the stand-in keeps the bill.
     */
    @Test
    public void submitADelayBill() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        Intent intent = new Intent(main, FlightDelayBillActivity.class)
                .putExtra("key_fid", FlightProcessTest.FID).putExtra("key_flight_num", "FM9102");
        FlightDelayBillActivity bill = Robolectric.buildActivity(FlightDelayBillActivity.class, intent).setup().get();
        View root = bill.getWindow().getDecorView();
        waitUntil("bill not shown", () -> root.findViewById(R.id.reasonLayout) != null);
        LoginScreens.tap(root.findViewById(R.id.reasonLayout));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LoginScreens.tap(row(findText(reasons.getContentView(), "原因 2")));
        LoginScreens.tap(bill.findViewById(R.id.btnSubmit));
        // The toast is throttled app-wide, so the kept bill tells that it was saved.
        waitUntil("not saved", () -> server.store().find("delay_bills", "fid", FlightProcessTest.FID) != null);
        JsonObject kept = server.store().find("delay_bills", "fid", FlightProcessTest.FID);
        assertEquals(2, kept.get("reason_id").getAsInt());
        assertEquals("饮料费", kept.getAsJsonArray("delay_bill").get(0).getAsJsonObject().get("service_name").getAsString());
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
