/*
 * Pairs a string id with a long value; the no-argument constructor leaves id empty and value zero.
 */
package nl.welvodor.oosterveld.model

class IDValuePair {
    var id: String = ""
    var value: Long = 0

    constructor()

    constructor(id: String, value: Long) : this() {
        this.id = id
        this.value = value
    }
}
