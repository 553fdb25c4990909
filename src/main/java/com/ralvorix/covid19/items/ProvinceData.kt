/*
 * Pairs a numeric id with a name; Provinces holds a list of these.
 */
package com.ralvorix.covid19.items

data class ProvinceData(
    val id: Int,
    val name: String
)
