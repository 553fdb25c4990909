/*
 * One district, a numeric id and its name, held in Districts.data, with the same shape as CatData.
 */
package com.ralvorix.covid19.items

data class DistrictsList(
    val id: Int,
    val name: String
)
