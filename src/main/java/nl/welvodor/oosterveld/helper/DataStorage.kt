package nl.welvodor.oosterveld.helper

import nl.welvodor.oosterveld.model.Planning
import nl.welvodor.oosterveld.model.Project

object DataStorage {

    var planning: MutableList<Planning> = arrayListOf()
    var project: MutableList<Project> = arrayListOf()

    /**
     * Fetches only while planning is empty; projects are requested after planning arrives, and
     * completionHandler runs only after both.
     */
    fun requestData(completionHandler: () -> Unit) {
        if (planning.isEmpty()) {
            SharedInstance.api.getPlanningForEmployee {
                planning = it.toMutableList()
                if (project.isEmpty()) {
                    SharedInstance.api.getAllProjects {
                        project = it.toMutableList()
                        completionHandler()
                    }
                }
            }
        }
    }

    /**
     * Emptying both lists makes the next requestData fetch again.
     */
    fun flushData() {
        project.clear()
        planning.clear()
    }

}
