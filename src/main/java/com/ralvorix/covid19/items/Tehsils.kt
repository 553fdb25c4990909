/*
 * Bundles a list of TehsilData with its TLinks and TMeta values as one immutable result.
 */
package com.ralvorix.covid19.items

data class Tehsils(
    val data: List<TehsilData>,
    val links: TLinks,
    val meta: TMeta
)
