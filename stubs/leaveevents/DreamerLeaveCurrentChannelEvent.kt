// Stand-in for the host app's event: the viewer left the current channel.
package leaveevents

class DreamerLeaveCurrentChannelEvent
