// Stand-in for the host's Sniper framework: marks the method that registers Darts factories.
package com.yy.android.sniper.annotation.sneak

@Target(AnnotationTarget.FUNCTION)
annotation class DartsInitialize
