/*
 * One category, a numeric id and its name, as listed in Categories.data.
 */
package com.ralvorix.covid19.items

data class CatData(
    val id: Int,
    val name: String
)
