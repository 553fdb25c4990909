/*
 * Groups string lists under four keys; SOPViolationResponse carries one alongside its message.
 */
package com.ralvorix.covid19.items

data class Errors(
    val category_id: List<String>,
    val district_id: List<String>,
    val media: List<String>,
    val tehsil_id: List<String>
)
