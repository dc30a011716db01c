package pkstatus

/**
 * PK状态变化（-1 无，0 即将开始，1 进行中，2 结束）
 */
data class PkStatusEvent(val status: Int)
