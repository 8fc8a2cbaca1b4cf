package ai.belmetor.compose

internal object ToggleableDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        label: StringBuilder,
        labelPrefix: String?,
    ): StringBuilder? {
        // Appends "Toggleable" only when toggleabilityRule passes; otherwise null with label
        // untouched.
        return if (toggleabilityRule(node)) {
            label.append("Toggleable")
        } else {
            null
        }
    }
}
