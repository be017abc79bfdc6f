/*
 * Drives the events screens through AppUi against the backend's JSON data, which tests extend with
 * addEvent. Most tests loop over the two style and menu template pairs and start a fresh AppUi for
 * each. They cover paging of the list, the calendar's marked days and the list for a chosen day,
 * opening details from a feed card, and the details actions: attend, full-screen image, map and
 * share. Each UI step is followed by waitFor or waitForFragment, so expectations are written as
 * conditions polled until they hold.
 */
package com.ralvevex.app7004.events

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.activity.FullscreenImageActivity
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.ralvevex.app7004.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app7004.view.EventCalendarView
import com.ralvevex.app7004.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.BaseEventsFragment
import java.time.LocalDate
import android.content.Intent
import com.ralvevex.app7004.activity.maps.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    /**
     * Style and menu template pairs. Each looping test repeats its steps on both.
     */
    private val mainTemplates = listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")

    /**
     * Read anew on each call, so counts include events added by addEvent.
     */
    private fun events() = TestBackend.data().getAsJsonArray("events")

    /**
     * Skips ids that are already present, so repeated calls never duplicate an event. The event
     * runs from 10:00 to 12:00 on the given day, and its start_date is built from LocalDate's ISO
     * text.
     */
    private fun addEvent(id: Int, name: String, day: LocalDate) {
        if (events().none { it.asJsonObject["id"].asInt == id }) TestBackend.change { it.getAsJsonArray("events").add(JsonParser().parse("""{"id":$id,"name":"$name",
            "description":"More to come.","image":"event_party.png","location":{"id":1,"address":"12 Market Street, Springfield",
            "coordinates":{"latitude":40.7128,"longitude":-74.006}},"start_date":"${day}T10:00:00","end_date":"${day}T12:00:00","can_subscribe":true}""")) }
    }

    /**
     * Returns only when the list shows at least one row, so callers can tap items right away.
     */
    private fun AppUi.openEvents() {
        openSection("Events")
        waitForFragment(BaseEventsFragment::class.java)
        waitFor { rows(R.id.events_recycler) > 0 }
    }

    @Test
    fun eventsListPaged() {
        (61..70).forEach { addEvent(it, "Later event $it", LocalDate.now().plusDays(30L + it)) }
        for ((style, menu) in mainTemplates) {
            val ui = AppUi.start(style, menu)
            ui.openEvents()
            val list = ui.view<RecyclerView>(R.id.events_recycler)!!
            // Each poll jumps to the top and then scrolls 100,000 px down. The poll passes only
            // when the adapter holds as many items as the backend has events.
            ui.waitFor {
                list.scrollToPosition(0)
                list.scrollBy(0, 100_000)
                list.adapter!!.itemCount == events().size()
            }
        }
    }

    @Test
    fun calendarMarksTheMonthsEventDaysAndListsADaysEvents() {
        val today = LocalDate.now()
        // The 1st of the current month, or the 2nd when today is the 1st. The day is therefore
        // always in this month and never today.
        val other = today.withDayOfMonth(if (today.dayOfMonth == 1) 2 else 1)
        addEvent(71, "Calendar workshop", other)
        for ((style, menu) in mainTemplates) {
            val ui = AppUi.start(style, menu)
            ui.openEvents()
            ui.tap(R.id.menu_item_calendar)
            ui.waitForFragment(BaseEventCalendarFragment::class.java)
            val calendar = ui.view<EventCalendarView>(R.id.calendar)!!
            // The expected marks come from the backend data: the date part of start_date, kept
            // only for the current month and year.
            val eventDays = events().map { LocalDate.parse(it.asJsonObject["start_date"].asString.substringBefore("T")) }
                    .filter { it.month == today.month && it.year == today.year }.map { it.dayOfMonth }.toSet()
            // The calendar shows event days as selected dates, and only the day numbers are
            // compared.
            ui.waitFor { calendar.selectedDates.map { it.day }.toSet() == eventDays }
            // isShown skips day views that are not currently displayed, so the click lands on this
            // month's cell.
            ui.views(calendar).first { it.javaClass.simpleName == "DayView" && it.isShown && (it as TextView).text == "${other.dayOfMonth}" }.performClick()
            ui.waitFor { ui.hasText("Calendar workshop") }
        }
    }

    @Test
    fun anEventCardInTheFeedOpensItsDetails() {
        // The default template is used.
        val ui = AppUi.start() // opens on the news feed
        ui.waitFor { ui.rows(R.id.recycler_view) > 0 }
        val feed = ui.view<RecyclerView>(R.id.recycler_view)!!
        // Scrolls 300 px per poll until the card's text appears.
        ui.waitFor { feed.scrollBy(0, 300); ui.hasText("Music and drinks in the yard.") }
        var card: android.view.View = ui.textView("Music and drinks in the yard.")!!
        // Walks up from the text view to the first ancestor that contains details_button, which is
        // taken as the card.
        while (card.findViewById<android.view.View>(R.id.details_button) == null) card = card.parent as android.view.View
        card.findViewById<android.view.View>(R.id.details_button).performClick()
        ui.waitForFragment(BaseEventDetailsFragment::class.java)
        // endsWith, because the location line may carry text before the address.
        ui.waitFor { ui.texts().any { it.endsWith("12 Market Street, Springfield") } }
    }

    @Test
    fun eventDetailsAttendLocationShareAndImage() {
        for ((style, menu) in mainTemplates) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openEvents()
            ui.tap("Summer party")
            ui.waitForFragment(BaseEventDetailsFragment::class.java)
            ui.waitFor { ui.texts().any { it.endsWith("12 Market Street, Springfield") } }
            // Attend is tapped, then details is closed and reopened to check that ATTENDING
            // persists. The final tap returns to ATTEND, so the next template starts from the same
            // state.
            ui.tap(R.id.container_attend)
            ui.waitFor { ui.view<android.widget.TextView>(R.id.attend_text)?.text == ui.activity.getString(R.string.ATTENDING) }
            ui.activity.onBackPressed()
            ui.waitFor { ui.fragment(BaseEventDetailsFragment::class.java) == null }
            ui.tap("Summer party")
            ui.waitForFragment(BaseEventDetailsFragment::class.java)
            ui.waitFor { ui.view<android.widget.TextView>(R.id.attend_text)?.text == ui.activity.getString(R.string.ATTENDING) }
            ui.tap(R.id.container_attend)
            ui.waitFor { ui.view<android.widget.TextView>(R.id.attend_text)?.text == ui.activity.getString(R.string.ATTEND) }
            ui.tap(R.id.image)
            // nextStartedActivity takes the next recorded start, so each check sees the intent
            // from the tap just before it.
            assertEquals(FullscreenImageActivity::class.java.name, shadowOf(ui.activity).nextStartedActivity.component!!.className)
            // The two templates use different view ids for location and share.
            ui.tap(if (style == "BLUEBERRY") R.id.container_location else R.id.location)
            assertEquals(MapActivity::class.java.name, shadowOf(ui.activity).nextStartedActivity.component!!.className)
            ui.tap(if (style == "BLUEBERRY") R.id.container_share else R.id.share)
            // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
            val shared = shadowOf(ui.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Summer party"))
        }
    }
}
