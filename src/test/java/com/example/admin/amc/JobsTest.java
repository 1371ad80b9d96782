/*
 * Walks the job screens for complaints, services and AMC services. It starts either from the home
 * lists through open, or straight on one job through screen, which passes the job kind and id as
 * intent extras. Completion goes from FinishedComplain (description and camera photo) to
 * FinishedComplainStepB (parts picked through the autocomplete helper pick). The saved record is
 * then read back with item to check status, text, photo and the parts JSON. Other tests cover
 * cancels and parts validation, and failed detail loads and refused cancels, which must not leave
 * a spinning dialog or open a new screen.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.example.admin.amc.Activity.CancleComplain;
import com.example.admin.amc.Activity.FinishedComplain;
import com.example.admin.amc.Activity.FinishedComplainStepB;
import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Activity.ViewComplainDetails;
import com.example.admin.amc.Models.AutocompleteModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JobsTest extends AppFlow {

    /**
     * Waits until the list has more than position rows, because the job lists fill only after
     * their requests answer. It then taps the row and returns the root view of the
     * ViewComplainDetails screen that opens.
     */
    private static View open(HomeScreen home, int list_id, int position) {
        ListView list = list(home, list_id);
        waitFor(() -> list.getCount() > position);
        list.performItemClick(null, position, 0);
        return root(next(ViewComplainDetails.class));
    }

    /** Types into a part search field and picks the first suggestion, as a tap on the drop-down does. */
    private static void pick(View screen, int search_id, String search) {
        final AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(search_id);
        waitFor(() -> field.getAdapter() != null);
        field.setText(search);
        // The first suggestion must contain the search text, ignoring case, so a stale adapter
        // left from an earlier search is not picked.
        waitFor(() -> field.getAdapter().getCount() > 0
                && ((AutocompleteModel) field.getAdapter().getItem(0)).getItem_name().toLowerCase().contains(search.toLowerCase()));
        // Invoking the item click listener with position 0 does what a tap on the first drop-down
        // row does, without the popup having to be shown.
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
    }

    /** Opens a screen straight on one job: kind is complaint, service or amc_service. */
    private static View screen(Class<? extends Activity> screen, String kind, String id) {
        // The extras pair kind with itself and kind + "_id" with the id. For example, kind
        // "service" and id "201" give service=service and service_id=201.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(kind, kind).putExtra(kind + "_id", id);
        return root(Robolectric.buildActivity(screen, intent).setup().get());
    }

    @Test
    public void complaintServiceAndAmcServiceShowTheirDetails() {
        HomeScreen home = clockIn("1210");
        final View complaint = open(home, R.id.lv_complaint, 0);
        waitFor(() -> text(complaint, R.id.tv_complaint_no).equals("CMP-2024-101"));
        assertEquals("Meera Joshi", text(complaint, R.id.tv_customername));
        assertEquals("Water tastes salty after filter change", text(complaint, R.id.tv_complaint_description));

        final View service = open(home, R.id.lv_service, 1);
        waitFor(() -> text(service, R.id.tv_service_no).equals("SRV-2024-202"));
        assertEquals("ASSIGNED", text(service, R.id.tv_service_status));
        // The complaint-only section must stay hidden on a service's details.
        assertEquals(View.GONE, service.findViewById(R.id.ll_complain).getVisibility());

        final View amc = open(home, R.id.lv_amc_service, 0);
        waitFor(() -> text(amc, R.id.amc_tv_service_customername).equals("Suresh Iyer"));
        assertEquals("AMC visit 2 of 4", text(amc, R.id.amc_tv_service_description));
        assertEquals("PENDING", text(amc, R.id.tv_status));
    }

    @Test
    public void completeAComplaintWithPhotoAndParts() {
        View details = open(clockIn("1210"), R.id.lv_complaint, 0);
        waitFor(() -> text(details, R.id.tv_complaint_no).equals("CMP-2024-101"));
        click(details, R.id.btn_complete);
        FinishedComplain finished = next(FinishedComplain.class);
        type(root(finished), R.id.ed_discription, "Replaced the cartridge");
        click(root(finished), R.id.take_image_from_camera);
        // Taking a photo must fire the standard image-capture intent; the test checks its action
        // before answering it.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The result carries a 4x4 bitmap in the "data" extra, which is where the camera's
        // thumbnail result puts it.
        shadowOf(finished).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(root(finished), R.id.btn_next);

        View parts = root(next(FinishedComplainStepB.class));
        pick(parts, R.id.ed_search_parts_name, "membrane");
        type(parts, R.id.edtqty, "2");
        click(parts, R.id.btn_add);
        assertEquals(1, ((RecyclerView) parts.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(parts, R.id.btn_submit_complain);
        next(HomeScreen.class);

        JsonObject done = item("complaints", "complaint_id", "101");
        assertEquals("COMPLETED", done.get("status").getAsString());
        assertEquals("Replaced the cartridge", done.get("description").getAsString());
        // The photo is only checked for being non-empty, since its encoded form depends on how the
        // screen compresses the bitmap.
        assertFalse(done.get("photo").getAsString().isEmpty());
        // The parts JSON must hold part 2 with its price and the typed quantity 2, all as strings.
        assertEquals("[{\"parts_id\":\"2\",\"parts_price\":\"1800\",\"qty\":\"2\"}]", done.get("parts").toString());
    }

    @Test
    public void partsMustBePickedAndSumWhenAddedTwice() {
        // Starting FinishedComplainStepB directly, with the extras the first step would pass and
        // an empty encodedImage, skips the photo step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishedComplainStepB.class)
                .putExtra("service", "service").putExtra("service_id", "201").putExtra("service_code", "SRV-2024-201")
                .putExtra("description", "Filter changed").putExtra("encodedImage", "");
        clockIn("1210");
        View parts = root(Robolectric.buildActivity(FinishedComplainStepB.class, intent).setup().get());
        RecyclerView added = (RecyclerView) parts.findViewById(R.id.service_recyclerView);

        waitFor(() -> ((AutoCompleteTextView) parts.findViewById(R.id.ed_service_search_parts_name)).getAdapter() != null);
        // Typing a part name without picking a suggestion leaves no part chosen, so Add must
        // refuse it with the toast and add no row.
        type(parts, R.id.ed_service_search_parts_name, "Pump motor");
        type(parts, R.id.ed_service_tqty, "1");
        click(parts, R.id.btn_service_add);
        assertEquals("please enter correct value!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, added.getAdapter().getItemCount());

        pick(parts, R.id.ed_service_search_parts_name, "filter");
        type(parts, R.id.ed_service_tqty, "2");
        click(parts, R.id.btn_service_add);
        // Picking the same part again with quantity 3 must merge into the existing row. The result
        // is one row with quantity 2 + 3 = 5, as the final JSON checks.
        pick(parts, R.id.ed_service_search_parts_name, "filter");
        type(parts, R.id.ed_service_tqty, "3");
        click(parts, R.id.btn_service_add);
        assertEquals(1, added.getAdapter().getItemCount());
        click(parts, R.id.btn_service_submit_complain);
        next(HomeScreen.class);
        assertEquals("[{\"parts_id\":\"1\",\"parts_price\":\"450\",\"qty\":\"5\"}]",
                item("services", "service_id", "201").get("parts").toString());
    }

    @Test
    public void cancelAServiceWithAReason() {
        View details = open(clockIn("1210"), R.id.lv_service, 0);
        waitFor(() -> text(details, R.id.tv_service_no).equals("SRV-2024-201"));
        click(details, R.id.btn_service_cancle);
        View cancel = root(next(CancleComplain.class));
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.ll_service).getVisibility());
        type(cancel, R.id.ed_service_discription, "Customer not at home");
        click(cancel, R.id.btn_service_submit);
        HomeScreen home = next(HomeScreen.class);

        JsonObject service = item("services", "service_id", "201");
        assertEquals("CANCELED", service.get("status").getAsString());
        assertEquals("Customer not at home", service.get("reason").getAsString());
        ListView services = list(home, R.id.lv_service);
        // Service 202 sat at position 1 earlier, so one row left means the cancelled 201 has gone
        // from the list.
        assertEquals(1, services.getCount());
    }

    @Test
    public void detailsThatCannotLoadCloseTheProgressDialog() {
        // With the backend stopped, each details request fails. For every kind, the dialog shown
        // during setup must be dismissed instead of staying up.
        backend.stop();
        for (String kind : new String[]{"complaint", "service", "amc_service"}) {
            screen(ViewComplainDetails.class, kind, "101");
            final Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        }
    }

    @Test
    public void partNamesMatchWhateverTheirCase() {
        clockIn("1210");
        // The mixed-case query "RO Membrane" must still bring a suggestion. pick compares
        // lower-cased names itself, so this fails only if the search returns no match.
        pick(screen(FinishedComplainStepB.class, "complaint", "101"), R.id.ed_search_parts_name, "RO Membrane");
    }

    @Test
    public void cancelRefusedByTheServerStaysOnTheCancelScreen() {
        clockIn("1210");
        // Ids 104, 204 and 304 are expected to be records of each kind that are already closed, so
        // every submit must be refused.
        String[] kinds = {"complaint", "service", "amc_service"}, closed = {"104", "204", "304"};
        int[][] ids = {{R.id.ed_discription, R.id.btn_submit}, {R.id.ed_service_discription, R.id.btn_service_submit},
                {R.id.ed_amc_service_discription, R.id.btn_amc_service_submit}};
        for (int i = 0; i < kinds.length; i++) {
            View cancel = screen(CancleComplain.class, kinds[i], closed[i]);
            // Resetting toasts before each kind makes the wait see only that kind's message.
            ShadowToast.reset();
            type(cancel, ids[i][0], "Customer not at home");
            click(cancel, ids[i][1]);
            // String.valueOf turns a missing toast into "null", so startsWith never runs on null
            // while the wait polls.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Record is already"));
        }
        // None of the three refusals may have started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
