/*
 * Carries only a message string, with none of SOPViolationResponse's per-key errors.
 */
package com.ralvorix.covid19.items

data class ResponseModel(
    val message: String
)
