package nl.welvodor.oosterveld.model

class DefaultDataNoType {

    /**
     * Unlike DefaultData, data is read directly as a string, with no type or options.
     */
    var data: String = ""

}
