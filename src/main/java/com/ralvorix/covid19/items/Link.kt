/*
 * Holds one page link: an active flag plus untyped label and url.
 */
package com.ralvorix.covid19.items

data class Link(
    val active: Boolean,
    val label: Any,
    val url: Any
)
