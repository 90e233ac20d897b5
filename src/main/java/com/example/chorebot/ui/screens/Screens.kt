/*
 * Compose screens that read and write through the repositories held by ChoreBotApp. Onboarding
 * gets a household by creating or joining one, creates the user in it, saves both ids to the
 * session and only then reports the household. The rewards and manage screens collect repository
 * Flows as state, so they redraw whenever the users table changes.
 */
package com.example.chorebot.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.chorebot.ChoreBotApp
import com.example.chorebot.data.local.entity.HouseholdEntity
import kotlinx.coroutines.*

@Composable
private fun app() = LocalContext.current.applicationContext as ChoreBotApp

@Composable
private fun Page(title: String, content: @Composable () -> Unit) = Column(Modifier.padding(16.dp)) {
    Text(title, style = MaterialTheme.typography.headlineMedium)
    content()
}

@Composable
fun DailyChoresScreen() = Page("Daily Chores") {}

@Composable
fun RewardsScreen() {
    // The list is empty until the first emission. It is then sorted by most points first, and the
    // sort is stable, so ties keep repository order.
    val users by app().userRepository.allUsers.collectAsState(emptyList())
    Page("Rewards") { users.sortedByDescending { it.points }.forEach { Text("${it.name}: ${it.points} points") } }
}

@Composable
fun ManageHouseholdScreen(household: HouseholdEntity, onBack: () -> Unit) {
    val users = app().userRepository
    // Keying remember on the household id keeps one Flow across recompositions and makes a new one
    // only when a different household is shown.
    val members by remember(household.id) { users.getUsersByHousehold(household.id) }.collectAsState(emptyList())
    Page(household.name) {
        Text("Invite code: ${household.inviteCode}")
        members.forEach { Text("${it.name}: ${it.points} points") }
        Button(onBack) { Text("Switch household") }
    }
}

@Composable
fun OnboardingScreen(onHouseholdSelected: (HouseholdEntity) -> Unit) {
    val app = app()
    val scope = rememberCoroutineScope()
    var userName by remember { mutableStateOf("") }
    var householdName by remember { mutableStateOf("") }
    var inviteCode by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    // Runs on the main dispatcher, so the state writes and the callback happen on the UI thread.
    // Any exception while creating, joining, adding the user or saving only sets the error text,
    // and onHouseholdSelected is then not called.
    fun enter(household: suspend () -> HouseholdEntity) = scope.launch(Dispatchers.Main) {
        try {
            val chosen = household()
            val user = app.userRepository.createUser(userName, chosen.id)
            // Both ids are narrowed from Long to Int before the session stores them.
            app.sessionManager.saveSession(chosen.id.toInt(), user.id.toInt())
            onHouseholdSelected(chosen)
        } catch (e: Exception) {
            error = e.message.toString()
        }
    }
    Page("Welcome") {
        OutlinedTextField(userName, { userName = it }, label = { Text("Your name") })
        OutlinedTextField(householdName, { householdName = it }, label = { Text("Household name") })
        Button({ enter { app.householdRepository.createHousehold(householdName) } },
            enabled = userName.isNotBlank() && householdName.isNotBlank()) { Text("Create household") }
        OutlinedTextField(inviteCode, { inviteCode = it }, label = { Text("Invite code") })
        Button({ enter { app.householdRepository.joinHousehold(inviteCode) } },
            enabled = userName.isNotBlank() && inviteCode.isNotBlank()) { Text("Join household") }
        Text(error, color = MaterialTheme.colorScheme.error)
    }
}
