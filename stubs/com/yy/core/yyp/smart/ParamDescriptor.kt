// Stand-in for the host's yyp smart framework: the name of one RequestConfig argument.
package com.yy.core.yyp.smart

class ParamDescriptor(val type: Int, val name: String)
