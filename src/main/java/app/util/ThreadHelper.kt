package app.util

import kotlin.concurrent.thread

/**
 * Runs short jobs off the main thread.
 */
object ThreadHelper {
    fun runInBackground(block: () -> Unit) {
        thread { block() }
    }
}
