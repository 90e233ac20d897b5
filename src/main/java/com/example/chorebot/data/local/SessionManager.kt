/*
 * Stores the current household id and local user id in a Preferences DataStore named "session" and
 * exposes each one as a Flow. saveSession writes both keys in a single edit transaction.
 */
package com.example.chorebot.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Context.dataStore by preferencesDataStore(name = "session")

class SessionManager(private val context: Context) {
    companion object {
        val CURRENT_HOUSEHOLD_ID = intPreferencesKey("current_household_id")
        val LOCAL_USER_ID = intPreferencesKey("local_user_id")
    }

    suspend fun saveSession(householdId: Int, userId: Int) {
        context.dataStore.edit { preferences ->
            preferences[CURRENT_HOUSEHOLD_ID] = householdId
            preferences[LOCAL_USER_ID] = userId
        }
    }

    // Emits null until saveSession has run, and emits again whenever any key in the store changes.
    val currentHouseholdIdFlow: Flow<Int?> = context.dataStore.data.map { it[CURRENT_HOUSEHOLD_ID] }
    val localUserIdFlow: Flow<Int?> = context.dataStore.data.map { it[LOCAL_USER_ID] }
}
