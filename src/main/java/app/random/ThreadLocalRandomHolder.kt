package app.random

import java.util.Random

class ThreadLocalRandomHolder : DelegatingRandom() {
    val implStorage = ImplStorage()

    /**
     * Reads ImplStorage on each access, so DelegatingRandom draws from whatever Random it returns.
     */
    override val impl: Random
        get() = implStorage.get()
}
