// Stand-in for the host app's event: the room's display config changed.
package event

import com.duowan.mobile.dispatcher.model.RoomDisplayConfig

class RoomDisplayChangedEvent(val oldConfig: RoomDisplayConfig?, val newConfig: RoomDisplayConfig?)
