// Stand-in for the host's yyp smart framework: the receiver of a broadcast.
package com.yy.core.yyp.smart

abstract class SmartResult
