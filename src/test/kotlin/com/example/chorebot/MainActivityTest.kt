/*
 * Robolectric UI tests that drive MainActivity by its visible text while StubBackend serves the
 * API on the BASE_URL port for each test. The helpers wait up to five seconds for an exact count
 * of matching nodes before acting. The households property reads Room directly, so assertions can
 * compare what the screen shows with what was stored.
 */
package com.example.chorebot

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.datastore.preferences.core.edit
import com.example.chorebot.data.local.dataStore
import com.example.chorebot.data.local.entity.UserEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = rule.activity.application as ChoreBotApp
    private val households get() = runBlocking { app.householdRepository.allHouseholds.first() }

    @Before fun startBackend() = StubBackend.start()

    @After fun stopBackend() = StubBackend.stop()

    /**
     * Matching is by substring, so "Rewards" matches both the tab and the page title. waitUntil
     * throws on timeout, which fails the test.
     */
    private fun shows(text: String, count: Int = 1) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text, true).fetchSemanticsNodes().size == count }

    private fun tap(text: String) {
        shows(text)
        rule.onNodeWithText(text).performClick()
    }

    /**
     * Reaches onboarding through Switch household, so it assumes the app opens inside a household,
     * as the first test expects.
     */
    private fun enter(field: String, value: String, button: String) {
        tap("Manage Household")
        tap("Switch household")
        rule.onNodeWithText("Your name").performTextInput("Ann")
        rule.onNodeWithText(field).performTextInput(value)
        tap(button)
    }

    @Test fun startTabsAndSwitchHousehold() {
        shows("Daily Chores", 2)
        tap("Rewards")
        shows("Rewards", 2)
        tap("Manage Household")
        shows("Invite code: CHORE7")
        tap("Switch household")
        rule.onNodeWithText("Create household").assertIsNotEnabled()
        shows("Rewards", 0)
    }

    @Test fun createdHouseholdIsSavedShownAndSurvivesRecreate() {
        val session = app.sessionManager
        runBlocking { app.dataStore.edit { it.clear() } }
        // The elvis makes this assertion pass only when both stored ids are null after the clear.
        assertNull(runBlocking { session.currentHouseholdIdFlow.first() ?: session.localUserIdFlow.first() })
        enter("Household name", "Nest", "Create household")
        shows("Rewards")
        assertFalse(rule.activity.onBackPressedDispatcher.hasEnabledCallbacks())
        rule.activityRule.scenario.recreate()
        tap("Manage Household")
        shows("Nest")
        shows("Ann: 0 points")
        val household = households.single()
        shows("Invite code: " + household.inviteCode)
        assertEquals(household.id.toInt(), runBlocking { session.currentHouseholdIdFlow.first() })
    }

    @Test fun joinsByCodeAfterUnknownCodeStoresNothing() {
        val code = runBlocking { app.householdRepository.createHousehold("Den").inviteCode }
        enter("Invite code", "nope", "Join household")
        shows("HTTP 404")
        // StubBackend compares codes exactly, so this step expects a lowercased code with a
        // leading space to still join.
        rule.onNodeWithText("nope").performTextReplacement(" ${code.lowercase()}")
        tap("Join household")
        tap("Manage Household")
        shows("Invite code: $code")
        // The stub returns id 1 both when Den is created and when its code is joined, so single()
        // expects one row.
        assertEquals("Joined Household", households.single().name)
    }

    @Test fun rewardsListUsersByPointsAdded() {
        // Ann starts at 7 and Bob at 0. Adding 8 puts Bob first at 8, so the top row checks both
        // the SQL addition and the sort.
        runBlocking {
            with(app.userRepository) {
                insertUser(UserEntity(1, 1, "Ann", 7))
                insertUser(UserEntity(2, 2, "Bob"))
                addPoints(2, 8)
            }
        }
        tap("Rewards")
        shows("points", 2)
        rule.onAllNodesWithText("points", true)[0].assertTextEquals("Bob: 8 points")
    }
}
