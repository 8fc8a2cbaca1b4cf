// Stand-in for the core SDK (can't be had): the view a tap touched, for repro steps.
package ai.belmetor.library.visualusersteps

class TouchedView {
    /** The screen the view was touched in. */
    var parent: String? = null
    var prominentLabel: String? = null

    override fun toString() = "TouchedView(prominentLabel=$prominentLabel, parent=$parent)"
}
