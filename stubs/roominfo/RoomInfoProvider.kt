// Stand-in for the host app's room service (the host serves it through Darts): the current room's ids.
package roominfo

interface RoomInfoProvider {
    val roomTopSid: Long
    val roomSubSid: Long
}
