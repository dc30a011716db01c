/*
 * Holds the integer pk_svga_config value bound through the config-center annotations under the
 * dreamer code; it stays 0 until populated.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@BssConfig(bssCode = "dreamer",name = "pk_svga_config")
class PkSvgaConfig {
    @BssValue(property = "pk_svga_config")
    var config: Int = 0

    override fun toString(): String {
        return "PkSvgaConfig(config=$config)"
    }
}
