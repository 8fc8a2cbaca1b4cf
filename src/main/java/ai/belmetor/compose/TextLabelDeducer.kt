package ai.belmetor.compose

internal object TextLabelDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        label: StringBuilder,
        labelPrefix: String?,
    ): StringBuilder? {
        // Appends "Label" only when textLabelRule passes; otherwise null with label untouched.
        return if (textLabelRule(node)) {
            label.append("Label")
        } else {
            null
        }
    }
}
