/*
 * Contact person record: customer is a plain string, while name, phone and email each wrap a
 * string in DefaultDataNoType.
 */
package nl.welvodor.oosterveld.model

class CustomerContact {

    var _id: String = ""
    var customer: String = ""
    var name: DefaultDataNoType = DefaultDataNoType()
    var phone: DefaultDataNoType = DefaultDataNoType()
    var email: DefaultDataNoType = DefaultDataNoType()

}
