package nl.welvodor.oosterveld.helper

import nl.welvodor.oosterveld.model.Planning
import nl.welvodor.oosterveld.model.Project

object DataStorage {

    var planning: MutableList<Planning> = arrayListOf()
    var project: MutableList<Project> = arrayListOf()

    /**
     * Fetches only while planning is empty; projects are requested after planning arrives, only
     * while they are empty. completionHandler runs once whatever had to be fetched has arrived.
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
                } else completionHandler()
            }
        } else completionHandler()
    }

    /**
     * Emptying both lists makes the next requestData fetch again.
     */
    fun flushData() {
        project.clear()
        planning.clear()
    }

}
