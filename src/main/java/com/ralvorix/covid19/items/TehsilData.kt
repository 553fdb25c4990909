/*
 * Pairs an integer id with a name; data-class equality compares both fields.
 */
package com.ralvorix.covid19.items

data class TehsilData(
    val id: Int,
    val name: String
)
