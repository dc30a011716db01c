// Stand-in for the host's JSON helper, on Gson.
package com.yy.mobile.util.json

import com.google.gson.Gson

object JsonParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)
}
