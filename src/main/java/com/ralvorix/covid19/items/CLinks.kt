/*
 * First and last page links as strings, with next and prev typed loosely as Any.
 */
package com.ralvorix.covid19.items

data class CLinks(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
