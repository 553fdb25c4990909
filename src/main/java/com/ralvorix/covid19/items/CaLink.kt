/*
 * One link entry in CMeta: an active flag plus a label and url typed as Any.
 */
package com.ralvorix.covid19.items

data class CaLink(
    val active: Boolean,
    val label: Any,
    val url: Any
)
