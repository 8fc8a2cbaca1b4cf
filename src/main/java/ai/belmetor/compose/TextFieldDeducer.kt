package ai.belmetor.compose

internal object TextFieldDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        label: StringBuilder,
        labelPrefix: String?,
    ): StringBuilder? {
        // Appends "Field" only when editabilityRule passes; otherwise null with label untouched.
        return if (editabilityRule(node)) {
            label.append("Field")
        } else {
            null
        }
    }
}
