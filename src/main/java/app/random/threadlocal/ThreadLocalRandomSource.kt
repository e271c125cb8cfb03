/*
 * A Random whose calls all go to the calling thread's ThreadLocalRandom, fetched again on each
 * access.
 */
package app.random.threadlocal

import app.random.DelegatingRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: DelegatingRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
