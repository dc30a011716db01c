// Stand-in for the host app's event: the viewer joined a channel.
package channelevents

class DreamerJoinChannelSuccessEvent
