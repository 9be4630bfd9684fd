/*
 * Wraps one loosely typed value. The typed getters reshape data by writing it to JSON with Gson
 * and parsing that JSON as the requested class. On any failure they fall back to an empty string,
 * false, zero or an empty list.
 */
package nl.welvodor.oosterveld.model

import com.google.gson.Gson

class DefaultData {

    var type: String? = null
        private set
    var display_value: String? = null
        private set
    private var data: Any? = null
    private var dataOptions: Any? = null


    /**
     * On failure it returns a bare Any under an unchecked cast. The ClassCastException therefore
     * surfaces at the caller, where the getters below catch it.
     */
    fun <T> getData(classOf: Class<T>): T {
        return try {
            Gson().fromJson(Gson().toJson(data), classOf)
        } catch (e: Exception) {
            Any() as T
        }
    }


    /**
     * Reads data as a string index into dataOptions: data "1" with options ["a","b"] gives "b".
     * Any other shape or a bad index gives an empty string.
     */
    fun getDataFromOptions(): String {
        val dataOptions = this.dataOptions
        if (dataOptions !is List<*>) return ""
        return try {
            dataOptions[Integer.valueOf(data as String)] as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }


    var string: String = ""
        get() = try {
            getData(String::class.java) ?: ""
        } catch (e: Exception) {
            ""
        }


    var boolean: Boolean = false
        get() = try {
            getData(java.lang.Boolean.TYPE) ?: false
        } catch (e: Exception) {
            false
        }

    var int: Int = 0
        get() = try {
            getData(Integer.TYPE) ?: 0
        } catch (e: Exception) {
            0
        }


    var stringarray: List<String> = emptyList()
        get() = try {
            getData(Array<String>::class.java)?.asList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

    var content: List<DefaultData> = emptyList()
        get() = try {
            getData(Array<DefaultData>::class.java)?.asList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

}
