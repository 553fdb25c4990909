/*
 * Groups a page of CatData items with the CLinks and CMeta paging details that describe it.
 */
package com.ralvorix.covid19.items

data class Categories(
    val data: List<CatData>,
    val links: CLinks,
    val meta: CMeta
)
