// Stand-in for the host's yyp smart framework: a plug-in's table of service implementations.
package com.yy.core.yyp.smart

interface SmartApiFactory {
    fun getApi(cls: Class<*>): Any?

    fun initApi()

    fun removeApi(cls: Class<*>): Boolean
}
