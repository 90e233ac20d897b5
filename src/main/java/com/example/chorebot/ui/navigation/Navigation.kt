/*
 * Sets the app's destinations and the bottom bar that moves between them. A route is its enum
 * name. Only screens with a nonzero string label become tabs, so Onboarding is never shown in the
 * bar.
 */
package com.example.chorebot.ui.navigation

import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.chorebot.R

/**
 * A label of 0 marks a screen without a tab. The other values are string resource ids.
 */
enum class Screen(val label: Int = 0) {
    Onboarding,
    DailyChores(R.string.nav_daily_chores),
    ManageHousehold(R.string.nav_manage_household),
    Rewards(R.string.nav_rewards);

    val route get() = name
}

@Composable
fun BottomNavigationBar(navController: NavController) {
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar {
        for (screen in Screen.entries.filter { it.label != 0 }) {
            NavigationBarItem(route == screen.route, {
                navController.navigate(screen.route) {
                    // Popping back to the start destination and using launchSingleTop keep tab
                    // taps from stacking copies of screens on the back stack.
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                }
            }, icon = {}, label = { Text(stringResource(screen.label)) })
        }
    }
}
