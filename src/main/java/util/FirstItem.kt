/*
 * A list extension returning element zero; an empty list throws NoSuchElementException.
 */
package util

fun <T> List<T>.firstItem(): T = first()
