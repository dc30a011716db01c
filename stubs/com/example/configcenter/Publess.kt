// Stand-in for the host's config centre: one data object per config class; update() binds its
// @BssValue fields from the values the config server holds for the class's @BssConfig.
package com.example.configcenter

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import java.util.concurrent.ConcurrentHashMap

class Publess<T> private constructor(private val cls: Class<T>) {

    private val data: T = cls.getDeclaredConstructor().newInstance()

    fun getData(): T = data

    fun update() {
        val config = cls.getAnnotation(BssConfig::class.java) ?: return
        val values = ConfigServer.values(config.bssCode, config.name)
        for (field in cls.declaredFields) {
            val value = values[field.getAnnotation(BssValue::class.java)?.property ?: continue] ?: continue
            field.isAccessible = true
            when (field.type) {
                Int::class.javaPrimitiveType -> value.toIntOrNull()?.let { field.setInt(data, it) }
                Long::class.javaPrimitiveType -> value.toLongOrNull()?.let { field.setLong(data, it) }
                Boolean::class.javaPrimitiveType -> field.setBoolean(data, value.toBoolean())
                String::class.java -> field.set(data, value)
            }
        }
    }

    companion object {
        private val instances = ConcurrentHashMap<Class<*>, Publess<*>>()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> of(cls: Class<T>): Publess<T> = instances.getOrPut(cls) { Publess(cls) } as Publess<T>
    }
}
