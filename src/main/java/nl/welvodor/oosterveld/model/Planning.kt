/*
 * Planning item linking a start/end span, title and description to a machine with its fittings, a
 * project, rate group, customer and contact, plus an optional hour registration. An is_header flag
 * marks entries built as headers rather than full items.
 */
package nl.welvodor.oosterveld.model

class Planning {

    val _id: String = ""

    var start: String = ""
    var end: String = ""
    var title: String = ""
    var description: String = ""

    var machine: Machine = Machine()
    private var machine_fitting: List<MachineFitting>? = null
    var project: Project = Project()
    var rate_group: RateGroup = RateGroup()
    var customer: Customer = Customer()
    var customer_contact: CustomerContact = CustomerContact()

    private var is_header: Boolean = false

    var hourRegistration: HourRegistration? = null


    constructor() {

    }

    /**
     * Sets only start and is_header, leaving every linked object at its empty default.
     */
    constructor(is_header: Boolean, start: String) : this() {
        this.start = start
        this.is_header = is_header
    }


    fun setMachine_fitting(machine_fitting: List<MachineFitting>?) {
        this.machine_fitting = machine_fitting
    }

    /**
     * Like HourRegistration, returns an empty list rather than null when no fittings were set.
     */
    fun getMachine_fitting(): List<MachineFitting>? {
        return if (machine_fitting == null || machine_fitting !is List<*>) {
            emptyList()
        } else machine_fitting!!

    }

    fun is_header(): Boolean {
        return is_header
    }

    fun set_header(is_header: Boolean) {
        this.is_header = is_header
    }

}
