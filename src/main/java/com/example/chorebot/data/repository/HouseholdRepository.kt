/*
 * Connects households on the server API with the local DAO. Creating and joining a household call
 * the API first, then cache the returned id and invite code locally through insertHousehold. Reads
 * and the plain insert, update and delete methods use only the DAO. Invite codes are trimmed and
 * uppercased before a lookup or a join.
 */
package com.example.chorebot.data.repository

import com.example.chorebot.data.local.dao.HouseholdDao
import com.example.chorebot.data.local.entity.HouseholdEntity
import com.example.chorebot.data.remote.ApiService
import com.example.chorebot.data.remote.HouseholdJoinRequest
import kotlinx.coroutines.flow.Flow

class HouseholdRepository(private val householdDao: HouseholdDao, private val apiService: ApiService) {

    val allHouseholds: Flow<List<HouseholdEntity>> =
        householdDao.getAllHouseholds()

    suspend fun getHouseholdById(id: Long): HouseholdEntity? {
        return householdDao.getHouseholdById(id)
    }

    suspend fun getHouseholdByInviteCode(inviteCode: String): HouseholdEntity? {
        // Normalises the code the same way joinHousehold does, so " ab12cd " looks up "AB12CD".
        return householdDao.getHouseholdByInviteCode(inviteCode.trim().uppercase())
    }

    suspend fun createHousehold(name: String): HouseholdEntity {
        // The server assigns the id and the invite code
        val response = apiService.createHousehold()

        val household = HouseholdEntity(
            id = response.id,
            name = name.trim(),
            inviteCode = response.invite_code
        )

        householdDao.insertHousehold(household)
        return household
    }

    suspend fun joinHousehold(inviteCode: String): HouseholdEntity {
        val response = apiService.joinHousehold(HouseholdJoinRequest(invite_code = inviteCode.trim().uppercase()))

        val household = HouseholdEntity(
            id = response.id,
            name = "Joined Household",
            inviteCode = response.invite_code
        )

        householdDao.insertHousehold(household)
        return household
    }

    suspend fun insertHousehold(household: HouseholdEntity): Long {
        return householdDao.insertHousehold(household)
    }

    suspend fun updateHousehold(household: HouseholdEntity) {
        householdDao.updateHousehold(household)
    }

    suspend fun deleteHousehold(household: HouseholdEntity) {
        householdDao.deleteHousehold(household)
    }

    companion object {
        /**
         * Picks 6 characters independently from 26 uppercase letters and 10 digits, giving 36^6
         * possible codes. Nothing here checks the result against existing codes.
         */
        fun generateInviteCode(): String {
            val allowedChars = ('A'..'Z') + ('0'..'9')
            return (1..6)
                .map { allowedChars.random() }
                .joinToString("")
        }
    }
}
