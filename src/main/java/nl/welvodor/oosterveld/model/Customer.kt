/*
 * Customer record; every field except the read-only _id wraps its value in DefaultData, read
 * through that class's typed getters.
 */
package nl.welvodor.oosterveld.model

class Customer {

    val _id: String = ""

    var name: DefaultData = DefaultData()
    var contact: DefaultData = DefaultData()
    var customer_number: DefaultData = DefaultData()
    var email: DefaultData = DefaultData()
    var place: DefaultData = DefaultData()

}
