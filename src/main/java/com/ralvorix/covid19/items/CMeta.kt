/*
 * Page numbers, item range, page size and total for Categories, with a list of CaLink entries.
 */
package com.ralvorix.covid19.items

data class CMeta(
    val current_page: Int,
    val from: Int,
    val last_page: Int,
    val links: List<CaLink>,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
