// Stand-in for the host's config centre: names the config (code and name) a class is filled from.
package com.example.configcenterannotation

@Target(AnnotationTarget.CLASS)
annotation class BssConfig(val bssCode: String, val name: String)
