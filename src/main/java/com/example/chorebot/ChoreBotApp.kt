/*
 * Builds the app's shared objects on the Application instance: a Room database with the households
 * and users tables, a Retrofit client for the remote API, the two repositories that pair a DAO
 * with that client, and the session store. Screens reach these through the application context, so
 * each one exists once per process.
 */
package com.example.chorebot

import android.app.Application
import androidx.room.*
import com.example.chorebot.data.local.SessionManager
import com.example.chorebot.data.local.dao.*
import com.example.chorebot.data.local.entity.*
import com.example.chorebot.data.remote.ApiService
import com.example.chorebot.data.repository.*
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val BASE_URL = "http://localhost:8089/"

@Database(entities = [HouseholdEntity::class, UserEntity::class], version = 1)
abstract class ChoreBotDatabase : RoomDatabase() {
    abstract fun householdDao(): HouseholdDao
    abstract fun userDao(): UserDao
}

class ChoreBotApp : Application() {
    /**
     * Lazy, so the database is opened on the first repository access, and both repositories share
     * this one instance.
     */
    private val database by lazy { Room.databaseBuilder(this, ChoreBotDatabase::class.java, "chorebot.db").build() }
    /**
     * Unlike the lazy members, the Retrofit client is built when the Application object is
     * constructed.
     */
    private val apiService = Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create())
        .build().create(ApiService::class.java)
    val householdRepository by lazy { HouseholdRepository(database.householdDao(), apiService) }
    val userRepository by lazy { UserRepository(database.userDao(), apiService) }
    val sessionManager by lazy { SessionManager(this) }
}
