/*
 * Amounts of a noted-hours entry; the machine and each fitting are id/value pairs, and description
 * defaults to "Geen".
 */
package nl.welvodor.oosterveld.model

class NotedHours_Hours {

    var machine: IDValuePair = IDValuePair()
    var travel: Int = 0
    var working: Int = 0
    var description: String = "Geen"
    var machine_fitting: MutableList<IDValuePair> = ArrayList()

}
