/*
 * Noted-hours entry that points at a planning item, employee and project by string ids, with the
 * amounts nested in hours.
 */
package nl.welvodor.oosterveld.model

class NotedHours {

    var planning_item_id: String = ""
    var date: String = ""
    var employee_id: String = ""
    var project_id: String = ""
    var rate_group: String = ""
    var hours: NotedHours_Hours = NotedHours_Hours()

}
