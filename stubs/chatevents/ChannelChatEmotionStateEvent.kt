// Stand-in for the host app's event: the chat emotion panel was shown or hidden.
package chatevents

class ChannelChatEmotionStateEvent(private val show: Boolean) {
    fun isShow(): Boolean = show
}
