@file:JvmName("ViewExtensionsKt")

package com.lanrevan.nzcodebase.extenstions

/** The log tag of any object: its class's simple name. Every form below gives the same tag. */
fun tagOf(any: Any): String = any.javaClass.simpleName

@JvmName("tagOfReceiver")
fun Any.tagOf(): String = tagOf(this)

fun Any.tag(): String = tagOf(this)

val Any.tag: String
    @JvmName("tagProperty") get() = tagOf(this)

fun Any.getTag(): String = tagOf(this)

fun logTag(any: Any): String = tagOf(any)

@JvmName("logTagOf")
fun Any.logTag(): String = tagOf(this)

val Any.logTag: String get() = tagOf(this)

/** True when both lists hold equal items in the same order. */
fun <T> List<T>.hasSameItems(other: List<T>): Boolean = this == other
