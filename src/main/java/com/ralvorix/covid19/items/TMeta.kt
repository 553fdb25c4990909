/*
 * Mirrors Meta field for field, except its links list holds TTLink entries instead.
 */
package com.ralvorix.covid19.items

data class TMeta(
    val current_page: Int,
    val from: Int,
    val last_page: Int,
    val links: List<TTLink>,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
