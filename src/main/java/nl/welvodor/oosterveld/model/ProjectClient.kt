/*
 * Pairs a customer with a customer contact, both plain mutable strings.
 */
package nl.welvodor.oosterveld.model

class ProjectClient {
    var customer = ""
    var customer_contact = ""
}
