// Stand-in for the host's yyp smart framework: a request described by module and uris.
package com.yy.core.yyp.smart

class RequestConfig {
    var serviceType = 0
    var moduleId = 0
    var uri = 0
    var resBrotliUri = 0
    var bodyCompress = false
    var responseTimeOut = 0
    var needNotifyOnError = 0
    var basePara: Array<Any?>? = null
    var outPriHead: Array<ParamDescriptor?>? = null
    var outPriCls: Class<*>? = null
}
