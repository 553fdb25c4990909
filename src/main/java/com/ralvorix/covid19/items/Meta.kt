/*
 * Describes one page of results: current and last page, item range, page size, total and links.
 */
package com.ralvorix.covid19.items

data class Meta(
    val current_page: Int,
    val from: Int,
    val last_page: Int,
    val links: List<Link>,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
