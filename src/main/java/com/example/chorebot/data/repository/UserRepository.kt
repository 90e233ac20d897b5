/*
 * Connects users on the server API with the local DAO. createUser registers the user remotely and
 * then caches the server's response locally. Every other method reads or writes only the DAO.
 * Household ids are Long locally but are sent to the API as Int.
 */
package com.example.chorebot.data.repository

import com.example.chorebot.data.local.dao.UserDao
import com.example.chorebot.data.local.entity.UserEntity
import com.example.chorebot.data.remote.ApiService
import com.example.chorebot.data.remote.UserCreateRequest
import kotlinx.coroutines.flow.Flow

class UserRepository(private val userDao: UserDao, private val apiService: ApiService) {

    fun getUsersByHousehold(householdId: Long): Flow<List<UserEntity>> {
        return userDao.getUsersByHousehold(householdId = householdId)
    }

    suspend fun getUserById(userId: Long): UserEntity? {
        return userDao.getUserById(userId)
    }

    suspend fun createUser(name: String, householdId: Long): UserEntity {
        // toInt() keeps only the low 32 bits, so a Long id above Int.MAX_VALUE would reach the
        // server changed.
        val response = apiService.createUser(UserCreateRequest(name = name, household_id = householdId.toInt()))
        // The id, household and name all come from the response rather than the arguments, so the
        // cached row matches what the server stored.
        val user = UserEntity(id = response.id.toLong(), householdId = response.household_id.toLong(), name = response.name)

        userDao.insertUser(user)
        return user
    }

    suspend fun insertUser(user: UserEntity): Long {
        return userDao.insertUser(user)
    }

    suspend fun updateUser(user: UserEntity) {
        userDao.updateUser(user)
    }

    suspend fun deleteUser(user: UserEntity) {
        userDao.deleteUser(user)
    }

    suspend fun deleteUserById(userId: Long) {
        userDao.deleteUserById(userId)
    }

    suspend fun addPoints(userId: Long, points: Int) {
        // points is forwarded unchanged, so a negative value reaches the DAO as well.
        userDao.addPointsToUser(userId, points)
    }

    val allUsers: Flow<List<UserEntity>> = userDao.getAllUsers()
}
