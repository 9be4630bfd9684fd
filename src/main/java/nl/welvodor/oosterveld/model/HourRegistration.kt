/*
 * Hours registered for a planning item: the machine, its fittings, travel and working amounts, and
 * a free-text description.
 */
package nl.welvodor.oosterveld.model

class HourRegistration {

    var machine: Machine = Machine()
    private var machine_fitting: List<MachineFitting>? = null
    var travel: Int = 0
    var working: Int = 0
    var description: String = ""

    fun setMachine_fitting(machine_fitting: List<MachineFitting>?) {
        this.machine_fitting = machine_fitting
    }

    /**
     * Returns an empty list instead of null when no fittings were set, so callers can iterate
     * without a null check.
     */
    fun getMachine_fitting(): List<MachineFitting>? {
        return if (machine_fitting == null || machine_fitting !is List<*>) {
            emptyList()
        } else machine_fitting!!
    }

}
