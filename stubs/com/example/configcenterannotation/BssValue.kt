// Stand-in for the host's config centre: binds a field to one property of its class's config.
package com.example.configcenterannotation

@Target(AnnotationTarget.FIELD)
annotation class BssValue(val property: String)
