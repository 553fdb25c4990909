/*
 * Keeps first and last as strings, while next and prev stay untyped.
 */
package com.ralvorix.covid19.items

data class Links(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
