/*
 * Holds one link entry; label and url are typed Any, so readers must cast them.
 */
package com.ralvorix.covid19.items

data class TTLink(
    val active: Boolean,
    val label: Any,
    val url: Any
)
