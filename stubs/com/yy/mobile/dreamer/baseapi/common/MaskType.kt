// Stand-in for the host's app flavours.
package com.yy.mobile.dreamer.baseapi.common

enum class MaskType {
    NORMAL,
    HAOKAN
}
