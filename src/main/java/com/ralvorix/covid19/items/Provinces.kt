/*
 * Wraps a list of ProvinceData together with its Links and Meta paging details.
 */
package com.ralvorix.covid19.items

data class Provinces(
    val data: List<ProvinceData>,
    val links: Links,
    val meta: Meta
)
