// Stand-in for the host's yyp smart framework: the name of one request argument.
package com.yy.core.yyp.smart

class SmartParam(val type: Int, val name: String)
