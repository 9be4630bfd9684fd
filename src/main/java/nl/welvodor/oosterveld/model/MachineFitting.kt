/*
 * Machine fitting record whose name, description, running_hours and hourly_rate each wrap a value
 * in DefaultData.
 */
package nl.welvodor.oosterveld.model

class MachineFitting {

    val _id: String = ""
    var name: DefaultData = DefaultData()
    var description: DefaultData = DefaultData()
    var running_hours: DefaultData = DefaultData()
    var hourly_rate: DefaultData = DefaultData()

}
