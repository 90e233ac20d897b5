/*
 * Retrofit calls to create a household, join one by invite code and create a user. Gson serializes
 * the data classes by field name, so their snake_case names are the JSON keys.
 */
package com.example.chorebot.data.remote

import retrofit2.http.*

interface ApiService {
    @POST("households")
    suspend fun createHousehold(): HouseholdResponse

    @POST("households/join")
    suspend fun joinHousehold(@Body request: HouseholdJoinRequest): HouseholdResponse

    @POST("users")
    suspend fun createUser(@Body request: UserCreateRequest): UserResponse
}

data class HouseholdJoinRequest(val invite_code: String)

data class UserCreateRequest(val name: String, val household_id: Int)

data class HouseholdResponse(val id: Long, val invite_code: String)

data class UserResponse(val id: Int, val name: String, val household_id: Int)
