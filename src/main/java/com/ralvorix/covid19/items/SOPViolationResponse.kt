/*
 * Pairs a message with an Errors object holding string lists per key.
 */
package com.ralvorix.covid19.items

data class SOPViolationResponse(
    val errors: Errors,
    val message: String
)
