/*
 * Drives the complaint flow inside MainActivity, where a tapped complaint opens as a fragment in
 * content_frame instead of a new screen. The helper details opens each complaint. Each test then
 * submits a completion or a cancel from that fragment and checks the record the backend stored.
 * They also cover a cancel pressed before the details arrive and a cancel the server refuses.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FragmentFlowTest extends AppFlow {

    /** Opens the first open complaint of the main list as a fragment and waits for its details. */
    private static View details(MainActivity main, final String complaint_no) {
        // Position 0 is tapped every time because a closed complaint is expected to leave the
        // list, so 102 moves to the top once 101 is done.
        list(main, R.id.lv_complaint).performItemClick(null, 0, 0);
        final View frame = main.findViewById(R.id.content_frame);
        // The null check is needed because the fragment's views do not exist until the fragment is
        // attached.
        waitFor(() -> frame.findViewById(R.id.tv_complaint_no) != null && text(frame, R.id.tv_complaint_no).equals(complaint_no));
        // Exactly one back-stack entry shows that the details were pushed as a fragment over the
        // list.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        return frame;
    }

    @Test
    public void completeThenCancelComplaintsAsFragments() {
        clockIn("1210");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View frame = details(main, "CMP-2024-101");
        assertEquals("Meera Joshi", text(frame, R.id.tv_customername));
        click(frame, R.id.btn_complete);
        type(frame, R.id.ed_discription, "Cartridge replaced");
        click(frame, R.id.btn_submit);
        main = next(MainActivity.class);
        assertEquals("COMPLETED", item("complaints", "complaint_id", "101").get("status").getAsString());
        assertEquals("Cartridge replaced", item("complaints", "complaint_id", "101").get("description").getAsString());

        frame = details(main, "CMP-2024-102");
        click(frame, R.id.btn_cancle);
        type(frame, R.id.ed_discription, "Duplicate complaint");
        click(frame, R.id.btn_submit);
        next(MainActivity.class);
        assertEquals("CANCELED", item("complaints", "complaint_id", "102").get("status").getAsString());
        assertEquals("Duplicate complaint", item("complaints", "complaint_id", "102").get("reason").getAsString());
    }

    @Test
    public void cancelBeforeTheDetailsArriveOrAfterTheComplaintClosed() {
        clockIn("1210");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View frame = main.findViewById(R.id.content_frame);
        android.widget.ListView complaints = list(main, R.id.lv_complaint);
        synchronized (backend) {  // the stand-in answers nothing while this is held
            complaints.performItemClick(null, 0, 0);
            // Idling the main looper runs the fragment transaction, so the cancel button exists
            // and is clicked while the details request is still unanswered.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            click(frame, R.id.btn_cancle);
        }
        type(frame, R.id.ed_discription, "Customer unreachable");
        click(frame, R.id.btn_submit);
        main = next(MainActivity.class);
        assertEquals("CANCELED", item("complaints", "complaint_id", "101").get("status").getAsString());

        frame = details(main, "CMP-2024-102");
        // Closing 102 directly in the backend state after its details are shown makes the later
        // cancel hit a closed record, so the server's refusal toast must appear and no activity
        // may start.
        item("complaints", "complaint_id", "102").addProperty("status", "COMPLETED");
        click(frame, R.id.btn_cancle);
        type(frame, R.id.ed_discription, "Duplicate complaint");
        click(frame, R.id.btn_submit);
        waitFor(() -> "Record is already COMPLETED".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
