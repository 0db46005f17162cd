/*
 * Bridges a suspending call to a blocking caller. resumeWith stores the outcome and wakes waiters,
 * and awaitResult blocks on the same monitor until an outcome exists.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation that lets a thread block until it is resumed; a failed result is rethrown.
 */
class BlockingContinuation : Continuation<Unit> {

    var result: Result<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitResult(): Unit {
        return synchronized(this) {
            // Loops so a spurious wakeup checks result again; if resumeWith ran before this call,
            // it returns at once.
            while (true) {
                val result = result
                when {
                    result == null -> (this as Object).wait()
                    result.isSuccess -> return result.getOrThrow()
                    else -> throw result.exceptionOrNull()!!
                }
            }
        }
    }
}
