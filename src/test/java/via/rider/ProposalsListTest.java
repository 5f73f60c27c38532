/*
 * Robolectric tests that open the proposal list screen with rows written as JSON and check what
 * each row shows: icons, times, prices, selection, collapsing, retry and item counts. Rows built
 * by proposal() are joined into one array that Screen.intent carries to HostActivity, and the
 * helpers then read a row's child views by id. A view that is not visible reads as null text or
 * icon 0, so assertions can tell hidden from empty. Flags and variants are stored in the
 * ab_testing preferences that ABTestingRepository reads, before the screen opens.
 */
package via.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TimeZone;

import mobistan.nancy.R;
import via.rider.activities.HostActivity;
import via.rider.adapters.ProposalsAdapter;

/**
 * The tall screen keeps every row laid out at once, since RecyclerView creates children only for
 * rows that fit. getChildAt(position) then matches the adapter position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProposalsListTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The timestamps in these rows format to fixed times such as 8:00 AM only in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        Screen.closeAll();
    }

    /**
     * A proposal row. The fields of the row, of its proposal_info and of its proposal each start
     * with a comma; the supplier is VIA unless the proposal_info fields name another.
     */
    private static String proposal(long id, String row, String info, String proposal, String rideInfo) {
        // proposal(7, ",'is_selected':true", "", "", "'x':1") gives
        // {'proposal_info':{'currency':'$','ride_supplier':'VIA','proposal':{'proposal_id':7,'ride_info':{'x':1}}},'is_selected':true}.
        // Row fields land beside proposal_info, where ProposalListItem binds is_selected,
        // is_prescheduled and has_schedule_fallback.
        return "{'proposal_info':{'currency':'$','ride_supplier':'VIA'" + info + ",'proposal':{'proposal_id':" + id + proposal + ",'ride_info':{" + rideInfo + "}}}" + row + "}";
    }

    private static Intent intent(String... rows) {
        // Rows are joined with commas into one JSON array, so each argument must be a complete
        // object.
        return Screen.intent(Screen.json("[" + String.join(",", rows) + "]"));
    }

    private static HostActivity open(String... rows) {
        return Screen.open(intent(rows)).get();
    }

    private static View row(HostActivity activity, int position) {
        return Screen.list(activity).getChildAt(position);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Null for a view that is not VISIBLE, so '' means shown but blank, not hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int icon(View row) {
        ImageView view = row.findViewById(R.id.ivProposalIcon);
        // The shadow reports the resource id the drawable was created from. 0 stands for a hidden
        // icon, as no resource id is 0.
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    private void setDropoffEtaVariant(String name) {
        // commit writes synchronously, so the value is in place when the screen opens right after.
        app.getSharedPreferences("ab_testing", Context.MODE_PRIVATE).edit().putString("proposalDropoffETA", name).commit();
    }

    @Test
    public void listShowsEachProposalRow() {
        HostActivity activity = open(
                proposal(101, ",'is_selected':true", ",'ride_category_label':'Shared'", ",'is_qr_badge_displayed':true",
                        "'ride_cost_as_string':'$12.50','pickup':{'eta_description':'Pickup in 5 min'},'van_info':{'qr_code':'Q1'}"),
                proposal(102, "", ",'ride_supplier':'VIA_PRIVATE'", ",'is_new':true,'is_qr_badge_displayed':true",
                        "'ride_cost_as_string':'$30.00','pickup':{'eta_description':'Pickup in 9 min'}"));

        View first = row(activity, 0);
        // The VIA supplier maps to the plain icon; the second row's VIA_PRIVATE with is_new maps
        // to the private beta icon.
        assertEquals(R.drawable.ic_via_proposal, icon(first));
        assertEquals("Pickup in 5 min", text(first, R.id.tvEtaTime));
        assertEquals("$12.50", text(first, R.id.tvPrice));
        assertEquals("Shared", text(first, R.id.tvProposalType));
        assertEquals(View.VISIBLE, visibility(first, R.id.ivQrProposalMarker));
        assertEquals(View.VISIBLE, visibility(first, R.id.ivArrow));
        assertTrue(first.isSelected());

        View second = row(activity, 1);
        assertEquals(R.drawable.ic_via_private_proposal_beta, icon(second));
        assertEquals("Pickup in 9 min", text(second, R.id.tvEtaTime));
        assertEquals("$30.00", text(second, R.id.tvPrice));
        // The second row has no ride_category_label, so its type label is GONE.
        assertEquals(View.GONE, visibility(second, R.id.tvProposalType));
        // A QR badge needs a QR code to show.
        assertEquals(View.GONE, visibility(second, R.id.ivQrProposalMarker));
        assertFalse(second.isSelected());
    }

    @Test
    public void tapSelectsThenRoutesAndClicksStayOffUntilReenabled() {
        HostActivity activity = open(proposal(101, ",'is_selected':true", "", "", "'ride_cost_as_string':'$5.00'"),
                proposal(102, "", "", "", "'ride_cost_as_string':'$6.00'"), proposal(103, "", "", "", "'ride_cost_as_string':'$7.00'"),
                // Proposal info with no proposal stays out of the selection.
                "{'proposal_info':{'ride_supplier':'VIA'}}");

        // A tap on an unselected row selects it. The status names the proposal id and its adapter
        // position, here 102 at 1.
        row(activity, 1).performClick();
        Screen.idle();
        assertEquals(app.getString(R.string.status_proposal_selected, 102L, 1), Screen.status(activity));
        assertTrue(row(activity, 1).isSelected());
        assertFalse(row(activity, 0).isSelected());

        // A second tap on the row that is already selected routes instead of selecting again.
        row(activity, 1).performClick();
        String route = app.getString(R.string.status_proposal_route, 102L, 1);
        assertEquals(route, Screen.status(activity));
        // Clicks are off until the screen turns them back on; the selection still follows.
        row(activity, 0).performClick();
        assertEquals(route, Screen.status(activity));
        // Row 0's selection is checked only after idle, although its click left the status alone.
        Screen.idle();
        assertTrue(row(activity, 0).isSelected());

        // Clicks are back on by now, so row 2 selects normally: id 103 at position 2.
        row(activity, 2).performClick();
        assertEquals(app.getString(R.string.status_proposal_selected, 103L, 2), Screen.status(activity));
    }

    @Test
    public void selectionPastTheCollapsedRowsMovesToTheTopAfterTheHeader() {
        // Position 0 is the header. The loop fills positions 1 to 4 with proposal ids 1 to 4,
        // whose ETA text 'Ride n' is what Screen.rows reports for them.
        String[] rows = {"{'recurring_ride_info':{'frequency_str':'Weekly'}}", null, null, null, null};
        for (int i = 1; i < rows.length; i++) {
            rows[i] = proposal(i, "", "", "", "'pickup':{'eta_description':'Ride " + i + "'}");
        }
        // With two collapsed rows, Ride 4 at position 4 lies past them.
        HostActivity activity = Screen.open(intent(rows).putExtra(HostActivity.EXTRA_COLLAPSED_ITEM_COUNT, 2)).get();
        View expand = activity.findViewById(R.id.btnExpand);

        // Expanding first puts position 4 on screen to be clicked.
        expand.performClick();
        Screen.idle();
        row(activity, 4).performClick();
        Screen.idle();
        assertEquals(Arrays.asList("Weekly", "Ride 1", "Ride 2", "Ride 3", "Ride 4"), Screen.rows(activity));
        // The move waits for the list to collapse again: right after the selection the order is
        // still as given, and it changes on the next tap.
        expand.performClick();
        Screen.idle();
        assertEquals(Arrays.asList("Weekly", "Ride 4", "Ride 1", "Ride 2", "Ride 3"), Screen.rows(activity));

        // A selection inside the collapsed rows undoes the move.
        expand.performClick();
        Screen.idle();
        // Position 1 lies within the two collapsed rows, so the next collapse restores the given
        // order.
        row(activity, 1).performClick();
        Screen.idle();
        expand.performClick();
        Screen.idle();
        assertEquals(Arrays.asList("Weekly", "Ride 1", "Ride 2", "Ride 3", "Ride 4"), Screen.rows(activity));
    }

    @Test
    public void retryActionRetriesTheList() {
        HostActivity activity = open("{'unavailable_providers':{'header':'Taxis are busy','action':{'text':'Retry','type':'RETRY'}}}",
                "{'unavailable_providers':{'header':'Bikes are off','body':'Back at 6','action':{'text':'Details','type':'INFO'}}}",
                "{'unavailable_providers':{'header':'Vans are full'}}");
        RecyclerView.Adapter<?> before = Screen.list(activity).getAdapter();
        // Screen.rows joins a row's texts with ' | ': header, then body, then action text, each
        // only when present.
        assertEquals(Arrays.asList("Taxis are busy | Retry", "Bikes are off | Back at 6 | Details", "Vans are full"), Screen.rows(activity));
        assertEquals(R.drawable.ic_proposal_unavailable, icon(row(activity, 0)));
        // A title alone gets a third line.
        assertEquals(2, ((TextView) row(activity, 1).findViewById(R.id.tvTitle)).getMaxLines());
        assertEquals(3, ((TextView) row(activity, 2).findViewById(R.id.tvTitle)).getMaxLines());

        // An INFO action leaves the row without a click listener. performClick then returns false,
        // and the status stays empty.
        assertFalse(row(activity, 1).performClick());
        assertEquals("", Screen.status(activity));
        row(activity, 0).performClick();
        assertEquals(app.getString(R.string.status_retry), Screen.status(activity));
        Screen.idle();
        // The RETRY action rebuilds the list with a new adapter instance rather than refreshing
        // the old one in place, again with the three rows.
        assertNotSame(before, Screen.list(activity).getAdapter());
        assertEquals(3, Screen.rows(activity).size());
    }

    @Test
    public void prescheduledRowsShowTimingTitleOrFrequencyPriceAndDropoffOrDuration() {
        // The dropoff line takes the do_eta_texts entry whose name is arrival.
        setDropoffEtaVariant("arrival");
        HostActivity activity = open(
                proposal(201, ",'is_prescheduled':true", "", "", "'time_display_type':'PICKUP_WINDOW','pickup_start_ts':1765872000,'pickup_end_ts':1765872900,"
                        + "'title':'Morning commute','duration':'25 min','ride_cost_as_string':'$9.00'"),
                proposal(202, ",'is_prescheduled':true", ",'do_eta_info':{'do_eta_texts':[{'name':'arrival','text':'Arrive 9:30'}]}", "",
                        "'time_display_type':'PICKUP_ETA','pickup_start_ts':1765875600,'frequency_str':'Every {frequency}',"
                                + "'frequency':['MONDAY','FRIDAY'],'duration':'40 min','ride_cost_as_string':'$7.00'"));

        // Row 201 is PICKUP_WINDOW and shows start and end; the end is 900 seconds after the
        // start, so 8:00 AM - 8:15 AM. It shows its title and then its duration, since it has no
        // dropoff text. Row 202 is PICKUP_ETA and shows the start alone, 3600 seconds later, as
        // 9:00 AM. Its '{frequency}' is replaced by short day names, and the arrival text takes
        // the place of its duration.
        assertEquals(Arrays.asList("8:00 AM - 8:15 AM | Morning commute | 25 min | $9.00", "9:00 AM | Every Mon, Fri | Arrive 9:30 | $7.00"),
                Screen.rows(activity));
        // The content description spells the days out in full and reads the time after 'pickup
        // at'.
        assertEquals("Shared ride Every Monday, Friday, pickup at 9:00 AM, $7.00", row(activity, 1).getContentDescription());
    }

    @Test
    public void headerAndDisclaimerRowsShowTheirTexts() {
        HostActivity activity = open("{'recurring_ride_info':{'frequency_str':'Every {frequency}','frequency':['TUESDAY','THURSDAY'],'eta_ts':1765872000}}",
                proposal(1, "", "", "", "'ride_cost_as_string':'$4.00'"), "{'disclaimer':'Prices may change.'}");

        // The header shows eta_ts as a time of day and the frequency with short day names; the
        // disclaimer row shows its text alone.
        assertEquals(Arrays.asList("8:00 AM | Every Tue, Thu", "$4.00", "Prices may change."), Screen.rows(activity));
    }

    @Test
    public void iconFollowsItsPrecedence() {
        HostActivity activity = open(
                proposal(1, "", ",'is_wav':true,'ride_supplier':'SHARED_TAXI'", "", ""),
                proposal(2, "", ",'is_airport_express':true", ",'proposal_type':'premium'", ""),
                proposal(3, "", ",'is_airport_express':true", ",'is_low_emission':true", "'should_show_booking_confirmation':true"),
                proposal(4, "", "", ",'is_low_emission':true", "'should_show_booking_confirmation':true"),
                proposal(5, "", "", ",'is_low_emission':true", ""),
                proposal(6, "", ",'ride_supplier':'FLEX'", ",'proposal_type':'multi_providers'", ""),
                proposal(7, "", ",'ride_supplier':'VIA_EXPRESS'", "", ""),
                proposal(8, "", ",'ride_supplier':'VIA_EXPRESS'", ",'is_highway':false,'is_new':true", ""),
                proposal(9, "", ",'ride_supplier':'PUBLIC_TRANSPORT'", ",'proposal_type':'multi_leg_public_transportation'", ""),
                proposal(10, "", ",'ride_supplier':'SHARED_TAXI'", ",'is_shared_taxi_beta':true", ""));

        // Expected precedence, row by row. WAV beats the SHARED_TAXI supplier. The type's own icon
        // beats airport express and hides the image view, hence 0. Airport express beats low
        // emission. Low emission with booking confirmation gives the shared icon, and without it
        // the low emission icon. multi_providers beats the FLEX supplier. VIA_EXPRESS is highway
        // unless is_highway is false, and then with is_new it is beta. The multi-leg type gives
        // the public transport icon, and is_shared_taxi_beta gives the shared taxi beta icon.
        int[] expected = {R.drawable.ic_via_wav_proposal, 0, R.drawable.ic_airport_express_proposal, R.drawable.ic_via_shared_proposal,
                R.drawable.ic_evia_proposal, R.drawable.ic_multi_providers_proposal, R.drawable.ic_via_express_proposal_hwy,
                R.drawable.ic_via_express_proposal_beta, R.drawable.ic_public_transport_multi_leg_proposal, R.drawable.ic_shared_taxi_proposal_beta};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], icon(row(activity, i)));
        }
        // The type's own icon is an animation.
        assertEquals(View.VISIBLE, visibility(row(activity, 1), R.id.lottieProposalIcon));
    }

    @Test
    public void dropoffEtaAndTollShowByWhatTheProposalHas() {
        setDropoffEtaVariant("arrival");
        // doEta holds two named texts, and only the one named after the stored variant, arrival,
        // is shown.
        String doEta = ",'do_eta_info':{'do_eta_texts':[{'name':'pickup','text':'Pickup 9:00'},{'name':'arrival','text':'Arrive 9:30'}]}";
        HostActivity activity = open(
                proposal(1, "", doEta, "", "'ride_cost_as_string':'$5.00','toll_road_text':'Toll'"),
                proposal(2, "", doEta, "", "'ride_cost_as_string':'$5.00'"),
                proposal(3, "", "", "", "'ride_cost_as_string':'$5.00','toll_road_text':'Toll'"),
                proposal(4, "", ",'do_eta_info':{'do_eta_texts':[{'name':'pickup','text':'Pickup 9:00'}]}", "", "'ride_cost_as_string':'$5.00'"),
                proposal(5, "", doEta, "", ""));

        // Columns are dropoff ETA, toll and their container. A missing dropoff text leaves its
        // view INVISIBLE, so the toll keeps its place. The container is GONE only when neither
        // shows, as in row 3, whose only text is named pickup. Row 4 shows that the dropoff text
        // needs no price.
        int[][] expected = {
                {View.VISIBLE, View.VISIBLE, View.VISIBLE},
                {View.VISIBLE, View.GONE, View.VISIBLE},
                {View.INVISIBLE, View.VISIBLE, View.VISIBLE},
                {View.INVISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.GONE, View.VISIBLE}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(activity, i);
            assertEquals("row " + i, Arrays.toString(expected[i]),
                    Arrays.toString(new int[]{visibility(row, R.id.tvDoEta), visibility(row, R.id.tvToll), visibility(row, R.id.rlDoEtaAndToll)}));
        }
        assertEquals("Arrive 9:30", text(row(activity, 0), R.id.tvDoEta));
    }

    @Test
    public void costFallsBackToHundredthsButNotForSharedTaxi() {
        // ride_cost is in hundredths: 2475 shows as $24.75 with the row's currency. The same cost
        // for a SHARED_TAXI supplier leaves the price visible but empty. A prescheduled row
        // formats the cost only with has_schedule_fallback, 1250 as $12.50; without it the price
        // is GONE.
        HostActivity activity = open(proposal(1, "", "", "", "'ride_cost':2475"),
                proposal(2, "", ",'ride_supplier':'SHARED_TAXI'", "", "'ride_cost':2475"),
                proposal(3, ",'is_prescheduled':true,'has_schedule_fallback':true", "", "", "'ride_cost':1250"),
                proposal(4, ",'is_prescheduled':true", "", "", "'ride_cost':1250"));

        assertEquals("$24.75", text(row(activity, 0), R.id.tvPrice));
        assertEquals("", text(row(activity, 1), R.id.tvPrice));
        assertEquals("$12.50", text(row(activity, 2), R.id.tvPrice));
        assertEquals(View.GONE, visibility(row(activity, 3), R.id.tvPrice));
    }

    @Test
    public void originalPriceIsStruckThroughOnlyBehindItsFlag() {
        String row = proposal(1, "", "", "", "'ride_cost_as_string':'$15.00','original_price_as_string':'$20.00'");
        // With the original price flag unset, only the current price shows.
        assertEquals("$15.00", text(row(open(row), 0), R.id.tvPrice));

        app.getSharedPreferences("ab_testing", Context.MODE_PRIVATE).edit().putBoolean("proposalOriginalPrice", true).commit();
        CharSequence price = ((TextView) row(open(row), 0).findViewById(R.id.tvPrice)).getText();
        assertEquals("$20.00 $15.00", price.toString());
        StrikethroughSpan[] struck = ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        // The single strikethrough ends at 6, the length of '$20.00', so the space and the current
        // price are not struck.
        assertEquals(6, ((Spanned) price).getSpanEnd(struck[0]));
    }

    @Test
    public void itemCountExcludingEdgesLeavesOutHeaderAndDisclaimer() {
        String proposal = proposal(1, "", "", "", "");
        ProposalsAdapter edged = (ProposalsAdapter) Screen.list(open("{'recurring_ride_info':{}}", proposal, proposal(2, "", "", "", ""), "{'disclaimer':'D'}")).getAdapter();
        // The edged list holds header, two proposals and disclaimer: 4 rows in all, and 2 once
        // header and disclaimer are left out.
        assertEquals(2, edged.getItemCountExcludingEdges(true));
        assertEquals(4, edged.getItemCountExcludingEdges(false));
        ProposalsAdapter plain = (ProposalsAdapter) Screen.list(open(proposal)).getAdapter();
        // With no header or disclaimer there is nothing to leave out, so the count stays 1.
        assertEquals(1, plain.getItemCountExcludingEdges(true));
    }
}
