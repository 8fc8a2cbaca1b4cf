package ai.belmetor.compose

internal object TextLabelDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?,
    ): StringBuilder? {
        // Appends "Label" only when textLabelRule passes; otherwise null with builder untouched.
        return if (textLabelRule(node)) {
            builder.append("Label")
        } else {
            null
        }
    }
}
