// Stand-in for the core SDK (can't be had): whether a node's content may be captured into labels.
package ai.belmetor.library.interactionstracking

object ContentCaptureGate {
    /** True for a node that is to be masked: its text and values stay out of labels. */
    fun isContentCaptureDisabledFor(node: IBGUINode): Boolean = node.isPrivateOrShouldMaskSelf
}
