/*
 * Declares two Room tables, households and users; only the household row is Serializable, and a
 * new user's points default to zero.
 */
package com.example.chorebot.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "households")
data class HouseholdEntity(@PrimaryKey val id: Long, val name: String, val inviteCode: String) : Serializable

@Entity(tableName = "users")
data class UserEntity(@PrimaryKey val id: Long, val householdId: Long, val name: String, val points: Int = 0)
