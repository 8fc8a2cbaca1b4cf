package ai.belmetor.compose

internal object ToggleableDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?,
    ): StringBuilder? {
        // Appends "Toggleable" only when toggleabilityRule passes; otherwise null with builder
        // untouched.
        return if (toggleabilityRule(node)) {
            builder.append("Toggleable")
        } else {
            null
        }
    }
}
