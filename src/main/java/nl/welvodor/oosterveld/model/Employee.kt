/*
 * Employee record as carried in a response's user field. Every field except last_modified wraps
 * its value in DefaultData, and last_modified is read-only outside the class.
 */
package nl.welvodor.oosterveld.model

class Employee {

    val _id: String = ""
    val employee_number: DefaultData = DefaultData()
    val full_name: DefaultData = DefaultData()
    val phone: DefaultData = DefaultData()
    val contract_hours: DefaultData = DefaultData()
    val date_of_birth: DefaultData = DefaultData()
    val employee_hour_overview: DefaultData = DefaultData()

    var last_modified: Long = 0
        private set

}
