/*
 * Same shape as CLinks, with first and last as strings and next and prev as Any, used by
 * Districts.
 */
package com.ralvorix.covid19.items

data class DLinks(
    val first: String,
    val last: String,
    val next: Any,
    val prev: Any
)
