// Stand-in for the host's keep marker.
package com.yy.mobile.util

annotation class DontProguardClass
