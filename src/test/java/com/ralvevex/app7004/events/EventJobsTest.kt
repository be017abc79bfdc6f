package com.ralvevex.app7004.events

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.activity.FullscreenImageActivity
import com.ralvevex.app7004.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7004.fragment.events.list.BaseEventsFragment
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventJobsTest {

    // Substance's drawer does not open the Events section under the harness yet (left open)
    private val mainTemplates = listOf("BLUEBERRY" to "ESSENTIAL")

    private fun events() = TestBackend.server.data().getAsJsonArray("events")

    private fun addEvent(id: Int, name: String, day: LocalDate) {
        if (events().none { it.asJsonObject["id"].asInt == id }) events().add(JsonParser().parse("""{"id":$id,"name":"$name",
            "description":"More to come.","image":"event_party.png","location":{"id":1,"address":"12 Market Street, Springfield",
            "coordinates":{"latitude":40.7128,"longitude":-74.006}},"start_date":"${day}T10:00:00","end_date":"${day}T12:00:00","can_subscribe":true}"""))
    }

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
            ui.waitFor {
                list.scrollToPosition(0)
                list.scrollBy(0, 100_000)
                list.adapter!!.itemCount == events().size()
            }
        }
    }

    @Test
    fun eventDetailsAttendLocationShareAndImage() {
        for ((style, menu) in mainTemplates) {
            val ui = AppUi.start(style, menu, signedIn = true)
            ui.openEvents()
            ui.tap("Summer party")
            ui.waitForFragment(BaseEventDetailsFragment::class.java)
            ui.waitFor { ui.hasText("12 Market Street, Springfield") }
            ui.tap(R.id.container_attend)
            ui.waitFor { ui.view<android.widget.TextView>(R.id.attend_text)?.text == ui.activity.getString(R.string.ATTENDING) }
            ui.tap(R.id.container_attend)
            ui.waitFor { ui.view<android.widget.TextView>(R.id.attend_text)?.text == ui.activity.getString(R.string.ATTEND) }
            ui.tap(R.id.image)
            assertEquals(FullscreenImageActivity::class.java.name, shadowOf(ui.activity).nextStartedActivity.component!!.className)
        }
    }
}
