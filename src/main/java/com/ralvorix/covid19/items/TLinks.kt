/*
 * Same four fields as Links: string first and last, untyped next and prev.
 */
package com.ralvorix.covid19.items

data class TLinks(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
