/*
 * Maps interface names to implementations, filled at construction with AcrossHallServiceImpl under
 * IAcrossHallService.
 */
package registry

import pk.draberex.AcrossHallServiceImpl

import com.yy.core.yyp.smart.ApiFactory

class ApiRegistry : ApiFactory {

    private val apis = mutableMapOf<String, Any>()

    override fun getApi(clazz: Class<*>): Any? {
        // The !! throws for classes with no canonical name, such as anonymous ones.
        return apis[clazz.canonicalName!!]
    }

    override fun removeApi(clazz: Class<*>): Boolean {
        val className = clazz.canonicalName
        if (apis.containsKey(className)) {
            apis.remove(className)
            return true
        }
        return false
    }

    /**
     * Must stay below the apis declaration, which initializes first; otherwise initApi writes to a
     * null map.
     */
    init {
        initApi()
    }

    override fun initApi() {
        apis["com.yy.mobile.plugin.dreamerpk.acrosshall.core.IAcrossHallService"] = AcrossHallServiceImpl()
    }

}
