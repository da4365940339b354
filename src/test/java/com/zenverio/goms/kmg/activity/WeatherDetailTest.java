/*
 * Each test reaches a detail screen through openDetail, which logs in, opens the weather tab,
 * clicks a row and waits until the temperature ends in °C. Screens the detail starts are caught
 * with openNext, or with waitForNextScreen when only the intent matters. For the airport picker,
 * results are fed straight back with receiveResult, and the picker itself is never built. Pager
 * pages are found by waitForList through the fragment pager's tag. The row helpers build rows from
 * an adapter or take a LinearLayout's children, and leave out ListView footers when counting.
 * Chart values come from the first data set of the line chart.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.openNext;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitForNextScreen;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentWAirdrome;
import com.zenverio.goms.kmg.common.fragment.FragmentWBaoWen;
import com.zenverio.goms.kmg.common.fragment.FragmentWDisaster;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * One airport's weather after a real login as lina (PVG), reached from the weather tab: the detail
 * screen and what it opens (menu, METAR/TAF, AOC notices, temperature, hourly charts, forecast
 * text, disaster warnings), all from the stand-in's seed for 2026-12-17 (times in Shanghai).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {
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
    public void detailShowsTheAirportAndSwitchesInPlace() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        assertEquals("8°C", text(detail, R.id.temperature));
        assertEquals("多云", text(detail, R.id.weather_type));
        assertEquals("运行正常", text(detail, R.id.airdrome_status_text));
        assertEquals("西区除冰坪开放使用", text(detail, R.id.aoc_content));
        // The message block holds one child per message shown, two here.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layout_weather_baowen_content)).getChildCount());
        assertEquals("上海市大风蓝色预警", rowText(detail.findViewById(R.id.layout_disaster_content), 0, R.id.title));
        assertEquals("正在预警 3", text(detail, R.id.relevance_airdrome_disaster_count));

        // The picker left without a choice keeps the airport.
        LoginScreens.tap(detail.findViewById(R.id.layout_airdrome_name));
        // Only the started intent is needed; the picker screen is never created, and a cancel with
        // no data is returned to the detail.
        Intent picker = waitForNextScreen(detail, 10000);
        assertEquals(ActivitySelectAridrome.class.getName(), picker.getComponent().getClassName());
        shadowOf(detail).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("多云", text(detail, R.id.weather_type));

        // Picking PEK reloads the screen in place with PEK's weather.
        LoginScreens.tap(detail.findViewById(R.id.layout_airdrome_name));
        picker = waitForNextScreen(detail, 10000);
        // The result carries JSON under KEY_JSON with the airport's IATA code and name, which is
        // enough for the detail to reload.
        Intent picked = new Intent().putExtra(ActivitySelectAridrome.KEY_JSON,
                "{\"airport_iata\":\"PEK\",\"chineseName\":\"首都\"}");
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked);
        // The reload is asynchronous, so the wait is on the temperature, and the other fields are
        // read once it has changed.
        waitUntil("PEK not shown", () -> "-3°C".equals(text(detail, R.id.temperature)));
        assertEquals("首都", text(detail, R.id.airdrome_name));
        assertEquals("轻雾", text(detail, R.id.weather_type));
        assertEquals("低能见度流控", text(detail, R.id.airdrome_status_text));
        assertEquals("低能见度运行，注意航班延误", text(detail, R.id.aoc_content));
        assertEquals("正在预警 2", text(detail, R.id.relevance_airdrome_disaster_count));

        // CAN has no notices, messages or related warnings: nothing of PEK's stays shown.
        LoginScreens.tap(detail.findViewById(R.id.layout_airdrome_name));
        picker = waitForNextScreen(detail, 10000);
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ActivitySelectAridrome.KEY_JSON,
                "{\"airport_iata\":\"CAN\",\"chineseName\":\"白云\"}"));
        waitUntil("CAN not shown", () -> "18°C".equals(text(detail, R.id.temperature)));
        assertEquals("广州市寒冷黄色预警", rowText(detail.findViewById(R.id.layout_disaster_content), 0, R.id.title));
        // isShown is false when the view or any of its ancestors is not visible, so these checks
        // hold however the block is hidden.
        assertFalse(detail.findViewById(R.id.aoc_count).isShown());
        assertFalse(detail.findViewById(R.id.aoc_content).isShown());
        assertFalse(detail.findViewById(R.id.layout_weather_baowen_content).isShown());
        assertFalse(detail.findViewById(R.id.relevance_airdrome_disaster_count).isShown());
    }

    @Test
    public void menuShowsWhenEachKindOfDataWasUpdated() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(1);
        LoginScreens.tap(detail.findViewById(R.id.menu));
        ActivityWAirdromeMenu menu = openNext(detail, ActivityWAirdromeMenu.class);
        AdapterView<?> grid = menu.findViewById(R.id.grid_view);
        // Waits until the first grid cell shows a time, since all cells fill together.
        waitUntil("no update times", () -> !rowText(grid, 0, R.id.item_time).isEmpty());
        // PEK's messages 07:50 (also visibility, wind, pressure, temperature), AOC 07:30,
        // the country's forecast 06:00, disaster warnings 07:10.
        assertEquals("[12-17 07:50, 12-17 07:30, 12-17 06:00, 12-17 07:50, 12-17 07:50, 12-17 07:50, 12-17 07:10, 12-17 07:50]",
                rowTexts(grid, R.id.item_time).toString());

        // Cell 6 is the disaster-warning entry, the 07:10 time in the list above.
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        Intent next = waitForNextScreen(menu, 10000);
        assertEquals(ActivityWDisaster.class.getName(), next.getComponent().getClassName());
        // The airport reaches the disaster screen as the threeCode extra.
        assertEquals("PEK", next.getStringExtra("threeCode"));
    }

    @Test
    public void messagesListMetarAndTafWithTranslation() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        LoginScreens.tap(detail.findViewById(R.id.btn_baowen_detail));
        ActivityWBaoWen baowen = openNext(detail, ActivityWBaoWen.class);
        // Page 0 of the pager holds the METAR list, expected with 6 rows.
        ListView metar = waitForList(baowen, FragmentWBaoWen.class, 0, 6);
        assertEquals("METAR ZSPD 170000Z 04004MPS 9999 FEW020 08/02 Q1026 NOSIG=", rowText(metar, 0, R.id.content1));
        assertEquals("2026-12-17 03:00", rowText(metar, 5, R.id.time));
        // The translation line stays hidden until the toggle is pressed.
        assertEquals(View.GONE, row(metar, 0).findViewById(R.id.content2).getVisibility());

        // Translate shows each message's translation; pressed again, the original only.
        TextView toggle = baowen.findViewById(R.id.title_text_right);
        LoginScreens.tap(toggle);
        // Once translations show, the toggle's label switches to the string for the original text.
        assertEquals(baowen.getString(R.string.original), toggle.getText().toString());
        assertEquals(View.VISIBLE, row(metar, 0).findViewById(R.id.content2).getVisibility());
        assertTrue(rowText(metar, 0, R.id.content2).startsWith("浦东 08:00"));
        LoginScreens.tap(toggle);
        assertEquals(View.GONE, row(metar, 0).findViewById(R.id.content2).getVisibility());

        LoginScreens.tap(baowen.findViewById(R.id.btn_taf));
        ListView taf = waitForList(baowen, FragmentWBaoWen.class, 1, 1);
        assertEquals("TAF", rowText(taf, 0, R.id.type));
        assertTrue(rowText(taf, 0, R.id.content1).startsWith("TAF ZSPD"));
    }

    @Test
    public void metarsOfTheNextPageFollowTheFirst() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(1);
        LoginScreens.tap(detail.findViewById(R.id.btn_baowen_detail));
        ActivityWBaoWen baowen = openNext(detail, ActivityWBaoWen.class);
        // PEK has 24 METARs: a page of 20, then the 4 older ones once the list is dragged to its end.
        ListView metar = waitForList(baowen, FragmentWBaoWen.class, 0, 20);
        // Each poll drags again, because one drag may not reach the end or trigger the next page;
        // 20 + 4 = 24 rows, with footers excluded.
        waitUntil("page 2 not loaded", () -> {
            dragUp(metar);
            return metar.getAdapter().getCount() - metar.getFooterViewsCount() == 24;
        });
        // Row 0 is the newest METAR and row 23 the oldest of the second page.
        assertEquals("2026-12-17 07:50", rowText(metar, 0, R.id.time));
        assertEquals("2026-12-16 20:20", rowText(metar, 23, R.id.time));
    }

    @Test
    public void aocNoticesAllListed() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(1);
        assertEquals("23条", text(detail, R.id.aoc_count));
        LoginScreens.tap(detail.findViewById(R.id.btn_aoc_detail));
        ActivityWAirdromeAoc aoc = openNext(detail, ActivityWAirdromeAoc.class);
        ListView list = aoc.findViewById(R.id.list_view);
        waitUntil("not all 23 notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 23);
    }

    @Test
    public void aocNoticesNewestFirst() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        assertEquals("2条", text(detail, R.id.aoc_count));
        LoginScreens.tap(detail.findViewById(R.id.btn_aoc_detail));
        ActivityWAirdromeAoc aoc = openNext(detail, ActivityWAirdromeAoc.class);
        ListView list = aoc.findViewById(R.id.list_view);
        waitUntil("no notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("[西区除冰坪开放使用, 17L/35R跑道道面维护，暂停使用]", rowTexts(list, R.id.content).toString());
        assertEquals("浦东", rowText(list, 0, R.id.tvAirport));
        assertEquals("开始  2026-12-17 07:00   结束 2026-12-17 15:00", rowText(list, 0, R.id.time_range));
    }

    @Test
    public void temperatureShowsNowTheDaysAndTheHours() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        LoginScreens.tap(detail.findViewById(R.id.layout_weather_detail));
        ActivityWAirdromeTemperature temperature = openNext(detail, ActivityWAirdromeTemperature.class);
        waitUntil("no temperature", () -> "8°C".equals(text(temperature, R.id.temperature)));
        assertEquals("浦东(PVG)", text(temperature, R.id.airdrome_name));
        assertEquals("4°/11°", text(temperature, R.id.temperature_range));
        assertEquals("多云(露点2°)", text(temperature, R.id.weather_and_lu_dian));
        assertEquals("08:00", text(temperature, R.id.update_time));
        ListView days = temperature.findViewById(R.id.list_view);
        assertEquals("[5°/12°, 3°/9°, 2°/8°, 4°/10°]", rowTexts(days, R.id.temperature).toString());
        RecyclerView hours = temperature.findViewById(R.id.recycler_view);
        assertEquals(5, hours.getAdapter().getItemCount());
    }

    @Test
    public void hourlyChartsOfVisibilityWindAndPressure() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);

        LoginScreens.tap(detail.findViewById(R.id.layout_look));
        WeatherVisibilityChartActivity look = openNext(detail, WeatherVisibilityChartActivity.class);
        // chartValues truncates each point's Y to an int before comparing.
        assertEquals("[8000, 8000, 9000, 10000, 10000]", chartValues(look).toString());
        assertEquals("更新时间 2026-12-17 08:00", text(look, R.id.weather_chart_update_time));

        LoginScreens.tap(detail.findViewById(R.id.layout_wind));
        assertEquals("[3, 3, 4, 4, 4]", chartValues(openNext(detail, WeatherWindChartActivity.class)).toString());

        LoginScreens.tap(detail.findViewById(R.id.layout_pressure));
        assertEquals("[1024, 1025, 1025, 1026, 1026]", chartValues(openNext(detail, WeatherPressureChartActivity.class)).toString());
    }

    @Test
    public void forecastTextOneLineEach() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        LoginScreens.tap(detail.findViewById(R.id.coming_weather));
        WeatherWebViewActivity forecast = openNext(detail, WeatherWebViewActivity.class);
        WebView web = forecast.findViewById(R.id.weather_web);
        // getLastLoadData stays null until the screen calls loadData on the WebView, so polling it
        // waits for the forecast to be rendered.
        waitUntil("no forecast", () -> shadowOf(web).getLastLoadData() != null);
        String html = shadowOf(web).getLastLoadData().data;
        // The forecast's lines are joined with <br> inside a full HTML page that ends with
        // </body></html>.
        assertTrue(html, html.contains("中央气象台12月17日06时发布：<br>今天白天"));
        assertTrue(html, html.endsWith("偏北风。</body></html>"));
    }

    @Test
    public void emptyForecastTextStillOpens() throws Exception {
        // Gson's deepCopy is edited and then put back with putDoc, replacing the stored
        // country_weather document with one whose content is empty.
        JsonObject empty = server.store().doc("country_weather").getAsJsonObject().deepCopy();
        empty.addProperty("content", "");
        server.store().putDoc("country_weather", empty);
        ActivityWAirdromeDetail detail = openDetail(0);
        LoginScreens.tap(detail.findViewById(R.id.coming_weather));
        WeatherWebViewActivity forecast = openNext(detail, WeatherWebViewActivity.class);
        WebView web = forecast.findViewById(R.id.weather_web);
        // The only check is that the page still loads something when the content is empty.
        waitUntil("no forecast", () -> shadowOf(web).getLastLoadData() != null);
    }

    @Test
    public void disasterWarningsHereAndAtRelatedAirports() throws Exception {
        ActivityWAirdromeDetail detail = openDetail(0);
        LoginScreens.tap(detail.findViewById(R.id.layout_disaster_title));
        ActivityWDisaster here = openNext(detail, ActivityWDisaster.class);
        ListView list = waitForList(here, FragmentWDisaster.class, 0, 1);
        assertEquals("上海市大风蓝色预警", rowText(list, 0, R.id.title));
        // Opened from this airport's block, the screen selects the current-airport tab.
        assertTrue(here.findViewById(R.id.btn_current_airdrome).isSelected());

        LoginScreens.tap(detail.findViewById(R.id.layout_other_airdrome_disaster));
        ActivityWDisaster related = openNext(detail, ActivityWDisaster.class);
        assertTrue(related.findViewById(R.id.btn_associate_airdrome).isSelected());
        // Opened from related airports, the screen selects tab 1, whose page lists three warnings.
        // Page 0 still loads one row, whose update time is checked next.
        list = waitForList(related, FragmentWDisaster.class, 1, 3);
        assertEquals("[北京市大雾橙色预警, 广州市寒冷黄色预警, 北京市道路结冰黄色预警]", rowTexts(list, R.id.title).toString());
        assertEquals("2026-12-17 06:30  更新", rowText(waitForList(related, FragmentWDisaster.class, 0, 1), 0, R.id.update_time));
    }

    /** Logs in as lina, opens the weather tab and taps its row-th airport (0 PVG, 1 PEK). */
    private static ActivityWAirdromeDetail openDetail(int row) throws InterruptedException {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_weather));
        // A one-element array lets the polling lambda hand the list out, since a local it captures
        // must be effectively final.
        ListView[] list = new ListView[1];
        waitUntil("no followed airports", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentWAirdrome && f.getView() != null) {
                    // Keeps the list of the last FragmentWAirdrome found with a view.
                    list[0] = f.getView().findViewById(R.id.list_view);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 3;
        });
        // The click passes a row built by row() as its view, with row as both the position and the
        // id.
        list[0].performItemClick(row(list[0], row), row, row);
        ActivityWAirdromeDetail detail = openNext(main, ActivityWAirdromeDetail.class);
        waitUntil("no weather", () -> text(detail, R.id.temperature).endsWith("°C"));
        return detail;
    }

    /** The list of the fragment of that class and position once it shows count rows. */
    private static ListView waitForList(androidx.fragment.app.FragmentActivity activity, Class<?> type, int position,
                                        int count) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitUntil(type.getSimpleName() + " " + position + " has no " + count + " rows", () -> {
            // The pager's adapter tags each page with the pager's id and the page's position.
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
            // isInstance is also false for null, so a page not yet created keeps the poll going.
            if (!type.isInstance(page) || page.getView() == null) {
                return false;
            }
            list[0] = page.getView().findViewById(R.id.list_view);
            Adapter adapter = list[0].getAdapter();
            // Footer views are counted by the adapter but are not rows, so they are subtracted
            // before comparing.
            return adapter != null && adapter.getCount() - list[0].getFooterViewsCount() == count;
        });
        return list[0];
    }

    /** Drags the list's content up, as a finger does, slowly enough not to fling. */
    private static void dragUp(ListView list) {
        // The drag runs down the list's centre line from 80% to 20% of its height; with a height
        // of 1000 that is 800 to 200.
        float x = list.getWidth() / 2f;
        float bottom = list.getHeight() * 0.8f;
        float top = list.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 1000 ms apart keep the speed low enough not to fling; with a height of
            // 1000 each step moves 60 pixels, so i = 5 is at 500.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000L, MotionEvent.ACTION_MOVE, x, bottom - (bottom - top) * i / 10, 0));
        }
        // The finger lifts at the top, one second after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000L, MotionEvent.ACTION_UP, x, top, 0));
    }

    private static List<Integer> chartValues(WeatherChartBaseActivity chart) throws InterruptedException {
        waitUntil("no chart data", () -> chart.weather_chart_line.getData() != null);
        LineData data = chart.weather_chart_line.getData();
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            Entry e = data.getDataSetByIndex(0).getEntryForIndex(i);
            // The cast truncates each Y, so a point of 8000.0 reads as 8000.
            values.add((int) e.getY());
        }
        return values;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(View list, int position) {
        // Rows of an AdapterView are built from the adapter with a null convertView, so rows off
        // screen are included. Any other view is taken to be a LinearLayout whose children are the
        // rows.
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            return adapterView.getAdapter().getView(position, null, adapterView);
        }
        return ((LinearLayout) list).getChildAt(position);
    }

    private static String rowText(View list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static List<String> rowTexts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // Only a ListView has footers to leave out; a grid counts every item.
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = 0; i < list.getAdapter().getCount() - footers; i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }
}
