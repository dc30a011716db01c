// Stand-in for the host app's event: the viewer is about to switch sub-channel.
package channelevents

class DreamerChangeSubChannelBeforeEvent
