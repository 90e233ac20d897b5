/*
 * Hosts the app's Compose UI: the activity installs MainAppScreen, which builds a nav controller,
 * holds the current household in saveable state and wires four routes into a NavHost inside a
 * Scaffold. Onboarding writes the chosen household into that state, and ManageHousehold reads it
 * on its next composition.
 */
package com.example.chorebot

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.example.chorebot.data.local.entity.HouseholdEntity
import com.example.chorebot.ui.navigation.BottomNavigationBar
import com.example.chorebot.ui.navigation.Screen
import com.example.chorebot.ui.screens.DailyChoresScreen
import com.example.chorebot.ui.screens.ManageHouseholdScreen
import com.example.chorebot.ui.screens.OnboardingScreen
import com.example.chorebot.ui.screens.RewardsScreen

@Composable
fun MainAppScreen() {
    val navController = rememberNavController()
    // rememberSaveable keeps the chosen household across a recreated activity.
    var currentHousehold by rememberSaveable {
        // Fixed default household until onboarding supplies a different one.
        mutableStateOf(
            value = HouseholdEntity(
                id = 1,
                name = "Our Happy Home",
                inviteCode = "CHORE7"
            )
        )
    }

    // Observing the back stack as state makes this composable recompose on every navigation, so
    // the bar visibility stays current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Before the graph has a destination the route is null, which differs from the onboarding
    // route, so the bar is shown.
    val showBottomBar = currentRoute != Screen.Onboarding.route

    Scaffold(
        bottomBar = {
            if (showBottomBar) {
                BottomNavigationBar(navController = navController)
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.DailyChores.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            composable(Screen.DailyChores.route) { DailyChoresScreen() }
            // Its back action pushes Onboarding onto the stack instead of popping, so the previous
            // entries stay below it.
            composable(Screen.ManageHousehold.route) { 
                ManageHouseholdScreen(
                    household = currentHousehold,
                    onBack = { navController.navigate(Screen.Onboarding.route) }
                ) 
            }
            composable(Screen.Rewards.route) { RewardsScreen() }
            composable(Screen.Onboarding.route) {
                OnboardingScreen(onHouseholdSelected = { household ->
                    currentHousehold = household
                    navController.navigate(Screen.DailyChores.route) {
                        // Clearing down to and including the existing DailyChores entry turns
                        // DailyChores, ManageHousehold, Onboarding into a stack holding only the
                        // new DailyChores.
                        popUpTo(Screen.DailyChores.route) { inclusive = true }
                    }
                })
            }
        }
    }
}

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the household is restored from the saved bundle, not reset to the default.
        setContent { MainAppScreen() }
    }
}
