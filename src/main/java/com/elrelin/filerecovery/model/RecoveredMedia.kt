/*
 * Describes one recovered media item; every field, including date, size and duration, is plain
 * text.
 */
package com.elrelin.filerecovery.model

data class RecoveredMedia(
    val name: String,
    val path: String,
    val date: String,
    val size: String,
    val duration: String
)
