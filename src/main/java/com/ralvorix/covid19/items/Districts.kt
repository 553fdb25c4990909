/*
 * Groups a page of DistrictsList items with the DLinks and DMeta paging details that describe it.
 */
package com.ralvorix.covid19.items

data class Districts(
    val data: List<DistrictsList>,
    val links: DLinks,
    val meta: DMeta
)
