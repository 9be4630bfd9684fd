/*
 * Groups a project's client, two numbers and name, each its own DefaultData instance.
 */
package nl.welvodor.oosterveld.model

class Project {
    val _id = ""
    var project_client = DefaultData()
    var project_number_intern = DefaultData()
    var project_number_extern = DefaultData()
    var name = DefaultData()
}
