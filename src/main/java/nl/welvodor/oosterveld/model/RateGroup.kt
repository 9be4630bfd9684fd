/*
 * Holds a rate group's name and hourly rate as separate DefaultData instances.
 */
package nl.welvodor.oosterveld.model

class RateGroup {
    val _id = ""
    var name = DefaultData()
    var hourly_rate = DefaultData()
}
