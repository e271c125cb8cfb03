/*
 * Hands out reusable slots from a growable array and can keep a live count of the slots in use.
 * acquire, under the pool lock, creates the array or doubles it when it is full, then searches
 * round-robin from nextSlot for a slot that agrees to be taken. release lowers the size and
 * resumes the waiters the slot hands back. Both update the CounterStateFlow only after leaving the
 * pool lock. That counter is created lazily, seeded with the current size.
 */
package app.galvotor

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class ObjectPool<S : PoolSlot<*>> {
    var slots: Array<S?>? = null
    var size = 0
    var nextSlot = 0
    var subscriptionCount: CounterStateFlow? = null

    fun acquire(): S {
        val event: S
        val subscriptionCount: CounterStateFlow?
        synchronized(this) {
            var slots = this.slots
            if (slots == null) {
                slots = createSlotArray()
                this.slots = slots
            } else if (this.size >= slots.size) {
                // For example, with 2 slots both held the array grows to 4, and entries 2 and 3
                // start null until createSlot fills them.
                slots = slots.copyOf(slots.size * 2)
                this.slots = slots
            }
            // Walks the slots round-robin until one can be taken; the search resumes after it next time.
            var j = this.nextSlot
            var newSlot: S
            do {
                // Empty entries are filled lazily, and the index wraps to 0 at the end. With 4
                // slots and nextSlot 3, the order tried is 3, 0, 1, 2.
                newSlot = slots[j] ?: createSlot().also { slots[j] = it }
                if (++j >= slots.size) j = 0
            } while (!newSlot.tryAcquire(this))
            event = newSlot
            // j already points past the slot just taken, so the next search starts after it.
            this.nextSlot = j
            this.size++
            subscriptionCount = this.subscriptionCount
        }
        if (subscriptionCount != null) {
            synchronized(subscriptionCount) {
                // The read and the emit happen under the counter's own lock, so concurrent acquire
                // and release calls cannot lose an update.
                subscriptionCount.tryEmit(subscriptionCount.value + 1)
            }
        }
        return event
    }

    fun release(slot: S) {
        val waiters: Array<Continuation<Unit>?>
        val subscriptionCount: CounterStateFlow?
        synchronized(this) {
            size--
            subscriptionCount = this.subscriptionCount
            // With nothing held, the next search restarts from the first slot.
            if (size == 0) nextSlot = 0
            waiters = slot.takeWaiters(this)
        }
        // Waiters are resumed after the pool lock is released, so code they run does not execute
        // while holding it.
        for (waiter in waiters) {
            waiter?.resume(Unit)
        }
        if (subscriptionCount != null) {
            synchronized(subscriptionCount) {
                subscriptionCount.tryEmit(subscriptionCount.value - 1)
            }
        }
    }

    abstract fun createSlot(): S

    abstract fun createSlotArray(): Array<S?>

    fun getOrCreateSubscriptionCount(): CounterStateFlow = synchronized(this) {
        subscriptionCount ?: CounterStateFlow(size).also { subscriptionCount = it }
    }
}
