package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * FM9102's load as lina (PVG): the detail shows its passengers, pieces and crew; from its edit
 * button she enters the figures of the first segment (PVG - WUH) and the crew, where "1O5" is
 * refused and a field left blank keeps its figure; the stand-in keeps them and the detail shows the
 * new totals and figures.
 */
@RunWith(RobolectricTestRunner.class)
public class CargoLoadTest {
    private static final String[] PASSENGERS = {"adult", "first_class", "business_class", "tourist_class", "child", "baby"};
    private static final String[] CARGO = {"goods_weight", "goods_num", "mail_weight", "mail_num", "baggage_weight", "baggage_num"};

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
    public void enterTheFirstSegmentAndTheCrew() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        assertEquals("旅客(128)人", label(detail, R.id.guestLabel));
        assertEquals("货邮行(120)件", label(detail, R.id.goodsLabel));
        assertEquals("机组(8)人", label(detail, R.id.aircrewLabel));

        LoginScreens.tap(detail.findViewById(R.id.goodsedit));
        GoodsActivity goods = LoginScreens.openNext(detail, GoodsActivity.class);
        LinearLayout passengers = goods.findViewById(R.id.ll_goods_passener);
        LinearLayout cargo = goods.findViewById(R.id.ll_goods_cargo);
        waitUntil("segments not shown", () -> passengers.getChildCount() == 2 && cargo.getChildCount() == 2);
        // The current figures are the hints of the empty fields.
        assertEquals("120", field(passengers.getChildAt(0), "adult").getHint().toString());
        assertEquals("武汉天河-成都双流", ((TextView) passengers.getChildAt(1).findViewById(R.id.flight_station)).getText().toString());

        // The fields take numbers; one typed otherwise is refused and nothing is kept.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(passengers.getChildAt(0), "adult").getInputType() & InputType.TYPE_MASK_CLASS);
        field(passengers.getChildAt(0), "adult").setText("1O5");
        LoginScreens.tap(goods.findViewById(R.id.btn_goods_commit));
        waitUntil("not refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数值有误：1O5", ShadowToast.getTextOfLatestToast());
        assertEquals("120", server.store().find("flight_cargo", "fid", FlightProcessTest.FID).getAsJsonArray("segments")
                .get(0).getAsJsonObject().getAsJsonObject("cargo_info").get("adult_num").getAsString());

        // First segment: passengers adult, first, business, economy, children, babies; then goods,
        // mail and baggage as weight and pieces. The second segment and the pilots, left blank,
        // keep their figures.
        type(passengers.getChildAt(0), PASSENGERS, "130", "8", "12", "118", "6", "2");
        type(cargo.getChildAt(0), CARGO, "900", "22", "60", "5", "1600", "100");
        field(goods.findViewById(R.id.goods_steward), null).setText("6");
        field(goods.findViewById(R.id.goods_safety_officer), null).setText("1");
        LoginScreens.tap(goods.findViewById(R.id.btn_goods_commit));
        waitUntil("not saved", goods::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());

        JsonObject kept = server.store().find("flight_cargo", "fid", FlightProcessTest.FID);
        JsonObject first = kept.getAsJsonArray("segments").get(0).getAsJsonObject().getAsJsonObject("cargo_info");
        assertEquals("130", first.get("adult_num").getAsString());
        assertEquals("1600", first.get("baggage_weight").getAsString());
        assertEquals("89", kept.getAsJsonArray("segments").get(1).getAsJsonObject().getAsJsonObject("cargo_info")
                .get("economy_class_num").getAsString());
        assertEquals("6", kept.getAsJsonObject("crew").get("steward_num").getAsString());
        assertEquals("2", kept.getAsJsonObject("crew").get("pilot_num").getAsString());

        // Back on the detail, which loads again.
        shadowOf(detail).receiveResult(goods.getIntent(), shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        waitUntil("totals not updated", () -> "旅客(138)人".equals(label(detail, R.id.guestLabel)));
        assertEquals("货邮行(127)件", label(detail, R.id.goodsLabel));
        assertEquals("机组(9)人", label(detail, R.id.aircrewLabel));
        assertEquals("118", content(detail, "经济舱"));
        assertEquals("100/1600", content(detail, "行李"));
        assertEquals("6", content(detail, "乘务员"));
    }

    /** The clear button empties what she typed in every segment, not only in the last one. */
    @Test
    public void clearEmptiesTheFiguresOfEverySegment() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        LoginScreens.tap(detail.findViewById(R.id.goodsedit));
        GoodsActivity goods = LoginScreens.openNext(detail, GoodsActivity.class);
        LinearLayout passengers = goods.findViewById(R.id.ll_goods_passener);
        waitUntil("segments not shown", () -> passengers.getChildCount() == 2);
        field(passengers.getChildAt(0), "adult").setText("130");
        field(passengers.getChildAt(1), "adult").setText("90");

        LoginScreens.tap(goods.findViewById(R.id.title_text_right));
        assertEquals("", field(passengers.getChildAt(0), "adult").getText().toString());
        assertEquals("", field(passengers.getChildAt(1), "adult").getText().toString());
    }

    /** What the detail's row named label shows. */
    private static String content(Activity detail, String label) {
        View row = (View) LoginScreens.findText(detail.findViewById(R.id.layout_passenger), label).getParent();
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The data entry, which no screen of the app opens yet, started with FM9102's figures as hints:
     * she enters first class and pilots, and the stand-in keeps them and nothing else.
     */
    @Test
    public void dataInputSendsWhatIsEntered() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        String aircraft = "{\"fid\": \"" + FlightProcessTest.FID + "\", \"first_class_number\": 8}";
        DataInputActivity input = Robolectric.buildActivity(DataInputActivity.class, DataInputActivity.getIntent(main, aircraft, 0)).setup().get();
        assertEquals("8", field(input.findViewById(R.id.first_class), null).getHint().toString());
        field(input.findViewById(R.id.first_class), null).setText("9");
        field(input.findViewById(R.id.pilot), null).setText("3");
        LoginScreens.tap(input.findViewById(R.id.activity_data_input_txt_commit));
        waitUntil("not saved", input::isFinishing);

        JsonObject kept = server.store().find("flight_cargo", "fid", FlightProcessTest.FID);
        JsonObject first = kept.getAsJsonArray("segments").get(0).getAsJsonObject().getAsJsonObject("cargo_info");
        assertEquals("9", first.get("first_class_num").getAsString());
        assertEquals("12", first.get("business_class_num").getAsString());
        assertEquals("3", kept.getAsJsonObject("crew").get("pilot_num").getAsString());
    }

    private static String label(Activity detail, int id) {
        return ((TextView) detail.findViewById(id).findViewById(R.id.textName)).getText().toString();
    }

    /** The input of the row named row under view, or of view itself when row is null. */
    private static EditText field(View view, String row) {
        View line = row == null ? view : view.findViewById(view.getResources().getIdentifier(row, "id", view.getContext().getPackageName()));
        return line.findViewById(R.id.edit);
    }

    private static void type(View segment, String[] rows, String... values) {
        for (int i = 0; i < rows.length; i++) {
            field(segment, rows[i]).setText(values[i]);
        }
    }
}
