/*
 * One link entry in DMeta, with an active flag and a label and url typed as Any, same shape as
 * CaLink.
 */
package com.ralvorix.covid19.items

data class DisLink(
    val active: Boolean,
    val label: Any,
    val url: Any
)
