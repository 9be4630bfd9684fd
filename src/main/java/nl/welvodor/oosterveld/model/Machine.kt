/*
 * Machine record: a read-only id and a name wrapped in DefaultData.
 */
package nl.welvodor.oosterveld.model

class Machine {

    val _id: String = ""
    var name: DefaultData = DefaultData()

}
