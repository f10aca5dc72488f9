package overlay

/** Which chip of the home overlay is selected; -1 for none. */
class OverlayState {
    var selectedKey: Int = -1
}
