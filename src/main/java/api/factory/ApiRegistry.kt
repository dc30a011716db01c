/*
 * Holds one implementation instance per service interface class so callers can look up an
 * implementation by its interface. The constructor fills the map through initApi with two entries,
 * and removeApi can drop entries later.
 */
package api.factory

import app.pk.acrosshall.AcrossHallService
import app.pk.acrosshall.QueryApiImpl

import com.yy.mobile.plugin.dreamerpk.acrosshall.core.AudioSettingService
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.HostAudioSettingServiceImpl

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.SmartApiFactory

import java.util.LinkedHashMap

class ApiRegistry : SmartApiFactory {

    private val apis = LinkedHashMap<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerpk", arrayOf<Any?>("getApi", cls))
        // Unregistered or removed classes give null; registered ones return the same instance on
        // every call.
        return apis[cls]
    }

    override fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerpk", arrayOf<Any?>("initApi"))
        apis[AcrossHallService::class.java] = QueryApiImpl()
        apis[AudioSettingService::class.java] = HostAudioSettingServiceImpl()
    }

    override fun removeApi(cls: Class<*>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerpk", arrayOf<Any?>("removeApi", cls))
        // Reports whether an entry existed; removing an absent class changes nothing and returns
        // false.
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}
