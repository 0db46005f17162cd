/*
 * Pairs a file with an integer type; both start out null and can be reassigned.
 */
package com.elrelin.filerecovery.model

import java.io.File

data class RecycleBinFile(
    var file: File? = null,
    var type: Int? = null
)
