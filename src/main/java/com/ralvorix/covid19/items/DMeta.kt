/*
 * Paging details for Districts, mirroring CMeta but listing DisLink entries instead of CaLink.
 */
package com.ralvorix.covid19.items

data class DMeta(
    val current_page: Int,
    val from: Int,
    val last_page: Int,
    val links: List<DisLink>,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
