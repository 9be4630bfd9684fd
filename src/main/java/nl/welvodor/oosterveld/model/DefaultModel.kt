/*
 * Common response envelope: an error message, app_session_token, the user, and a data block whose
 * items stay untyped until a caller converts them.
 */
package nl.welvodor.oosterveld.model

import com.google.gson.Gson

open class DefaultModel {

    var error: String? = null
    var app_session_token: String? = null
    internal var data: Data = Data()
    var user: Employee = Employee()

    // Gson can leave the field null when the response has no data
    fun getData(): Data {
        return data ?: Data()
    }

    inner class Error {
        var code: Int = 0
        var dev_message: String = ""
    }

    inner class Data {
        private var items: List<Any> = emptyList()

        fun getItems(): List<Any> {
            return items
        }

        fun setItems(items: List<Any>) {
            this.items = items
        }

        /**
         * Converts by writing items to JSON and parsing that JSON as clazz, for example an array
         * class of Planning. A null items list parses as an empty JSON array.
         */
        fun <T> getItems(clazz: Class<T>): T {
            return if (items != null) Gson().fromJson(Gson().toJson(items), clazz) else Gson().fromJson("[]", clazz)
        }
    }

}
