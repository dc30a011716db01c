package pkevent

/**
 * PK组件显示或移除
 */
data class SameScreenPkVisibilityEvent(val visible: Boolean)

/**
 * PK数据已刷新
 */
class SameScreenPkRefreshEvent
