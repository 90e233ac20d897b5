/*
 * Room queries for the households and users tables. List queries return Flows that emit again
 * whenever their table changes, which is how screens stay current after inserts or point changes.
 * Single-row lookups return null when no row matches.
 */
package com.example.chorebot.data.local.dao

import androidx.room.*
import com.example.chorebot.data.local.entity.*
import kotlinx.coroutines.flow.Flow

@Dao
interface HouseholdDao {
    @Query("SELECT * FROM households")
    fun getAllHouseholds(): Flow<List<HouseholdEntity>>

    @Query("SELECT * FROM households WHERE id = :id")
    suspend fun getHouseholdById(id: Long): HouseholdEntity?

    @Query("SELECT * FROM households WHERE inviteCode = :inviteCode")
    suspend fun getHouseholdByInviteCode(inviteCode: String): HouseholdEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHousehold(household: HouseholdEntity): Long

    /**
     * Update and Delete match rows by primary key id. A row that does not exist is left alone and
     * no error is raised.
     */
    @Update
    suspend fun updateHousehold(household: HouseholdEntity)

    @Delete
    suspend fun deleteHousehold(household: HouseholdEntity)
}

@Dao
interface UserDao {
    @Query("SELECT * FROM users WHERE householdId = :householdId")
    fun getUsersByHousehold(householdId: Long): Flow<List<UserEntity>>

    @Query("SELECT * FROM users")
    fun getAllUsers(): Flow<List<UserEntity>>

    @Query("SELECT * FROM users WHERE id = :userId")
    suspend fun getUserById(userId: Long): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserEntity): Long

    @Update
    suspend fun updateUser(user: UserEntity)

    @Delete
    suspend fun deleteUser(user: UserEntity)

    /**
     * Deletes by id without loading the entity first. An unknown id deletes nothing.
     */
    @Query("DELETE FROM users WHERE id = :userId")
    suspend fun deleteUserById(userId: Long)

    /**
     * The sum is done in one SQL statement instead of a read and a write, so every users Flow then
     * emits the new total. For example, 0 plus 8 stores 8. An unknown id changes no row.
     */
    @Query("UPDATE users SET points = points + :points WHERE id = :userId")
    suspend fun addPointsToUser(userId: Long, points: Int)
}
